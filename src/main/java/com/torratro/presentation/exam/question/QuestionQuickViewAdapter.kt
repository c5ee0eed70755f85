/*
 * Fills a grid of numbered cards, one per question, with no notion of a selected item. Each card
 * is green when its question _id is a key in C.EXAM.EXAM_QUESTION_ANSWER_MAP, and colorPrimary
 * otherwise. Tapping any card, even the same one again, passes its question and position to the
 * listener. The list comes in through addData and is shown as given.
 */
package com.torratro.presentation.exam.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.domain.models.old.Question
import com.torratro.domain.utils.C

class QuestionQuickViewAdapter(private val questionInteractionListener: QuestionQuickInteractionListener) :
    RecyclerView.Adapter<QuestionQuickViewAdapter.QuestionViewHolder>() {

    /**
     * Holds the very list passed to addData, so changes made to that list elsewhere show up after
     * a notify call.
     */
    private var questionList: ArrayList<Question> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_question_quick_view_item, parent, false)
        return QuestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return questionList.size
    }

    fun addData(list: List<Question>) {
        questionList = list as ArrayList<Question>
        notifyDataSetChanged()
    }

    inner class QuestionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private var itemPosition = 0
        private val questionPosition: TextView = itemView.findViewById(R.id.tv_question_position)
        private val background: CardView = itemView.findViewById(R.id.cv_background)

        fun bind(position: Int) {
            itemPosition = position
            // The label is the position plus one, so the first card reads "1".
            questionPosition.text = (position + 1).toString()
            // Reassigned on every bind, so a recycled item view reports the question it now shows,
            // not the one it showed before.
            itemView.setOnClickListener {
                questionInteractionListener.proceedQuickWithQuestion(
                    questionList[position],
                    position
                )
            }

            // Both branches set a colour, so a recycled card never keeps the colour of the
            // question it showed before.
            if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(questionList[position]._id)) {
                background.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.green
                    )
                )
            } else {
                background.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorPrimary
                    )
                )
            }
        }
    }

    /**
     * Receives the question and its position when a quick-view tile is tapped.
     */
    interface QuestionQuickInteractionListener {
        fun proceedQuickWithQuestion(question: Question, position: Int)
    }
}
