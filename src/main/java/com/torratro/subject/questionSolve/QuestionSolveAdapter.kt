/*
 * Fills a RecyclerView with question-solve rows, each showing a name inside a clickable card. The
 * holder class keeps the name LectureViewHolder but binds QuestionSolve items by position into
 * this adapter's list. A tap on the card passes that item to the listener given at construction.
 * addData swaps in a complete new list and redraws every row, so it never merges with earlier
 * data.
 */
package com.torratro.subject.questionSolve

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.model.QuestionSolve

class QuestionSolveAdapter(private val questionSolveInteractionListener: QuestionSolveInteractionListener) :
    RecyclerView.Adapter<QuestionSolveAdapter.LectureViewHolder>() {

    /**
     * Starts empty, so getItemCount reports zero until the first addData call.
     */
    private var questionSolveList: ArrayList<QuestionSolve> = arrayListOf()

    interface QuestionSolveInteractionListener {
        fun proceedWithQuestion(questionSolve: QuestionSolve)
    }

    inner class LectureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.tv_question_solve_name)
        private val cardView: CardView = itemView.findViewById(R.id.cv_question_solve_item_container)

        private var itemPosition: Int = 0

        /**
         * The position is saved so the click handler can fetch the item again when the card is
         * tapped.
         */
        fun bind(itemPosition: Int) {
            this.itemPosition = itemPosition
            name.text = questionSolveList[this.itemPosition].name
            cardView.setOnClickListener {
                // The item is read from the list at tap time, so a later addData changes what a
                // tap on an already-bound card delivers.
                questionSolveInteractionListener.proceedWithQuestion(questionSolveList[this.itemPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LectureViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_question_solve_item, parent, false)
        return LectureViewHolder(view)
    }

    override fun onBindViewHolder(holder: LectureViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return questionSolveList.size
    }

    fun addData(list: List<QuestionSolve>) {
        // Replaces the whole list, and notifyDataSetChanged then rebinds every visible row because
        // no per-item change is reported.
        this.questionSolveList = list as ArrayList<QuestionSolve>
        notifyDataSetChanged()
    }
}
