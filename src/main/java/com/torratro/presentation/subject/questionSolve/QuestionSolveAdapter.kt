/*
 * Shows each QuestionSolve's name on a card in a list and passes the tapped item to the
 * QuestionSolveInteractionListener given by the host. addData replaces the whole list and rebinds
 * every row. Each holder then looks up its row in the adapter's current list by the position it
 * was bound with. The holder class is named LectureViewHolder but binds QuestionSolve rows from
 * layout_question_solve_item.
 */
package com.torratro.presentation.subject.questionSolve

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.domain.models.old.QuestionSolve

class QuestionSolveAdapter constructor(private val questionSolveInteractionListener: QuestionSolveInteractionListener) :
        RecyclerView.Adapter<QuestionSolveAdapter.LectureViewHolder>() {
    
    /**
     * Starts empty, so getItemCount returns 0 until addData is first called.
     */
    private var questionSolveList:ArrayList<QuestionSolve> = ArrayList<QuestionSolve>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LectureViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_question_solve_item,parent, false)
        return LectureViewHolder(view)
    }

    override fun onBindViewHolder(holder: LectureViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return questionSolveList.size
    }

    public fun addData(list:List<QuestionSolve>){
        // The cast does not copy, so the adapter shares the caller's list, which must be an
        // ArrayList at runtime.
        questionSolveList = list as ArrayList<QuestionSolve>
        notifyDataSetChanged()
    }

    inner class LectureViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private var itemPosition:Int = 0

        private var name:TextView = itemView.findViewById(R.id.tv_question_solve_name)
        private var cardView:CardView = itemView.findViewById(R.id.cv_question_solve_item_container)

        fun bind(position: Int){
            // Kept in a field that the click handler reads when tapped, so a recycled holder
            // always reports the row it was last bound to.
            itemPosition = position

            name.text = questionSolveList[itemPosition].name

            cardView.setOnClickListener {
                questionSolveInteractionListener.proceedWithQuestion(questionSolveList[itemPosition])
            }
        }
    }


    /**
     * Implemented by the host (QuestionSolveFragment passes itself) to react when a question card
     * is tapped.
     */
    interface QuestionSolveInteractionListener {
        fun proceedWithQuestion(questionSolve: QuestionSolve)
    }
}
