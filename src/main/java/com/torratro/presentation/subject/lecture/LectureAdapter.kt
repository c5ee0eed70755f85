/*
 * Shows each Lecture's name on a card in a list and hands the tapped Lecture to the
 * LectureInteractionListener given by the host. The host swaps in the whole list through addData,
 * which rebinds every row. onBindViewHolder then has the holder read its row from the adapter's
 * current list by position.
 */
package com.torratro.presentation.subject.lecture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.domain.models.old.Lecture

class LectureAdapter constructor(private val lectureInteractionListener: LectureInteractionListener) :
        RecyclerView.Adapter<LectureAdapter.LectureViewHolder>() {
    
    /**
     * Starts empty, so getItemCount returns 0 until addData is first called.
     */
    private var lectureList:ArrayList<Lecture> = ArrayList<Lecture>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LectureViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_lecture_item,parent, false)
        return LectureViewHolder(view)
    }

    override fun onBindViewHolder(holder: LectureViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return lectureList.size
    }

    public fun addData(list:List<Lecture>){
        // The cast does not copy, so the adapter shares the caller's list, which must be an
        // ArrayList at runtime.
        lectureList = list as ArrayList<Lecture>
        notifyDataSetChanged()
    }

    inner class LectureViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private var itemPosition:Int = 0

        private var name:TextView= itemView.findViewById(R.id.tv_lecture_name)
        private var cardView:CardView = itemView.findViewById(R.id.cv_lecture_item_container)

        fun bind(position: Int){
            // The click handler reads this field when tapped, so it always uses the row most
            // recently bound to this recycled holder.
            itemPosition = position

            name.text = lectureList[itemPosition].name

            cardView.setOnClickListener {
                lectureInteractionListener.proceedWithLecture(lectureList[itemPosition])
            }
        }
    }


    /**
     * Implemented by the host (LectureFragment passes itself) to react when a lecture card is
     * tapped.
     */
    interface LectureInteractionListener {
        fun proceedWithLecture(lecture: Lecture)
    }
}
