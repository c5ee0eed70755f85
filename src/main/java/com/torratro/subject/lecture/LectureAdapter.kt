/*
 * Fills a RecyclerView with lecture rows, each showing a lecture name inside a clickable card.
 * Each holder binds by position into the adapter's current list, and a tap on the card hands that
 * lecture to the listener given at construction. addData swaps in a whole new list and redraws
 * every row, so callers pass the complete set rather than new items to append.
 */
package com.torratro.subject.lecture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.model.Lecture

class LectureAdapter(private val lectureInteractionListener: LectureInteractionListener) :
    RecyclerView.Adapter<LectureAdapter.LectureViewHolder>() {

    /**
     * Starts empty, so getItemCount reports zero until the first addData call.
     */
    private var lectureList: ArrayList<Lecture> = arrayListOf()

    interface LectureInteractionListener {
        fun proceedWithLecture(lecture: Lecture)
    }

    inner class LectureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.tv_lecture_name)
        private val cardView: CardView = itemView.findViewById(R.id.cv_lecture_item_container)

        private var itemPosition: Int = 0

        /**
         * The position is stored so the click handler can look the lecture up again later, when
         * the card is tapped.
         */
        fun bind(itemPosition: Int) {
            this.itemPosition = itemPosition
            name.text = lectureList[this.itemPosition].name
            cardView.setOnClickListener {
                // The lookup runs at tap time, so it reads the list most recently installed by
                // addData, at the position saved by the last bind.
                lectureInteractionListener.proceedWithLecture(lectureList[this.itemPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LectureViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_lecture_item, parent, false)
        return LectureViewHolder(view)
    }

    override fun onBindViewHolder(holder: LectureViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return lectureList.size
    }

    fun addData(list: List<Lecture>) {
        // Replaces the list rather than appending to it, and notifyDataSetChanged then rebinds
        // every visible row.
        this.lectureList = list as ArrayList<Lecture>
        notifyDataSetChanged()
    }
}
