/*
 * Shows the exam's questions as a row of numbered tiles and tracks which one is selected. The
 * selected tile gets a white background, and the others get colorPrimary. A tile whose question
 * _id is a key in C.EXAM.EXAM_QUESTION_ANSWER_MAP is painted green instead. Data arrives through
 * addData, and selection moves through updateSelectedItemPosition, which a tile click calls before
 * it notifies the listener. The RecyclerView captured on attach lets a selection change scroll the
 * new tile into view.
 */
package com.torratro.presentation.exam.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.domain.models.old.Question
import com.torratro.domain.utils.C

class QuestionAdapter(private val questionInteractionListener: QuestionInteractionListener) :
    RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    /**
     * Replaced as a whole by addData, so the adapter shows the caller's list object itself rather
     * than a copy of it.
     */
    private var questionList: ArrayList<Question> = arrayListOf()
    /**
     * Null until onAttachedToRecyclerView runs; before that, updateSelectedItemPosition changes
     * the selection without scrolling.
     */
    private var mRecyclerView: RecyclerView? = null
    /**
     * Index of the highlighted tile; starting at 0 means the first tile shows as selected on the
     * first bind.
     */
    private var selectedItemPosition = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_question_item, parent, false)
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

    /**
     * Ignores positions outside the list and the position already selected. Otherwise only two
     * rows are rebound: moving from 2 to 5 notifies rows 2 and 5.
     */
    fun updateSelectedItemPosition(newPosition: Int) {
        if (newPosition < 0 || newPosition >= questionList.size) {
            return
        }

        if (newPosition == selectedItemPosition) {
            return
        }

        val previousIndex = selectedItemPosition
        selectedItemPosition = newPosition
        // The old row must be rebound to lose its highlight, and the new row to gain it.
        notifyItemChanged(previousIndex)
        notifyItemChanged(selectedItemPosition)

        mRecyclerView?.scrollToPosition(selectedItemPosition)
    }

    inner class QuestionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val questionPosition: TextView = itemView.findViewById(R.id.tv_question_position)
        /**
         * Remembers which position this holder last bound, so the click listener can compare it
         * with the current selection.
         */
        private var itemPosition: Int = 0

        fun bind(position: Int) {
            itemPosition = position

            if (selectedItemPosition == position) {
                questionPosition.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                questionPosition.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.black_87_percent
                    )
                )
                // Set after the white background, so this green replaces it for a selected tile
                // whose _id is in the map.
                if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(questionList[position]._id)) {
                    questionPosition.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.online_ago_green
                        )
                    )
                }
            } else {
                questionPosition.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.colorPrimary
                    )
                )
                questionPosition.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )

                // Same override for unselected tiles, using a different green resource than the
                // selected case.
                if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(questionList[position]._id)) {
                    questionPosition.setBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.green
                        )
                    )
                }
            }

            // Labels are 1-based: position 0 shows "1".
            questionPosition.text = (position + 1).toString()

            questionPosition.setOnClickListener {
                // A click on the already-selected tile does nothing; otherwise the selection is
                // updated before the listener is told which question was chosen.
                if (itemPosition != selectedItemPosition) {
                    updateSelectedItemPosition(itemPosition)
                    questionInteractionListener.proceedWithQuestion(questionList[position], position)
                }
            }
        }
    }

    interface QuestionInteractionListener {
        fun proceedWithQuestion(question: Question, position: Int)
    }
}
