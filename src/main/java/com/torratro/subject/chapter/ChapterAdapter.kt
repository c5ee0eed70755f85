/*
 * Shows a vertical list of chapter names and reports taps back to a listener. The fragment hands
 * it a whole list through addData. Each holder binds one row by its position. A tap on a row's
 * card passes the chapter at that position to ChapterInteractionListener.proceedWithChapter.
 */
package com.torratro.subject.chapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.model.Chapter

class ChapterAdapter(
    private val chapterInteractionListener: ChapterInteractionListener
) : RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 before the first addData. addData replaces this
     * reference with the caller's list rather than copying it.
     */
    private var chapterList: ArrayList<Chapter> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_chapter_item, parent, false)
        return ChapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return chapterList.size
    }

    inner class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.tv_chapter_name)
        private val cardView: CardView = itemView.findViewById(R.id.cv_course_item_container)
        private var itemPosition = 0
        fun bind(position: Int) {
            // The position is stored so the click handler below can look the chapter up later.
            this.itemPosition = position
            name.text = chapterList[itemPosition].name
            // The click reads chapterList when the tap happens, using the stored position, so it
            // uses whatever list addData set last.
            cardView.setOnClickListener {
                chapterInteractionListener.proceedWithChapter(chapterList[itemPosition])
            }
        }
    }

    fun addData(list: List<Chapter>) {
        chapterList = list as ArrayList<Chapter>
        // Redraws every row, because the whole list may have changed.
        notifyDataSetChanged()
    }
    interface ChapterInteractionListener {
        fun proceedWithChapter(chapter: Chapter)
    }

}
