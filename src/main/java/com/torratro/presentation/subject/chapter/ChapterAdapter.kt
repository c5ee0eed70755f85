/*
 * Shows a list of Chapter items in a RecyclerView, with one inflated card per chapter showing its
 * name, and passes the tapped card's chapter to the listener given at construction. The list is
 * replaced as a whole by addData, which then redraws every row.
 */
package com.torratro.presentation.subject.chapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.domain.models.Chapter

class ChapterAdapter(private val chapterInteractionListener: ChapterInteractionListener) :
    RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {
    private var chapterList = ArrayList<Chapter>()

    interface ChapterInteractionListener {
        fun proceedWithChapter(chapter: Chapter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        return ChapterViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_chapter_item, parent, false),
        )
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount() = chapterList.size

    fun addData(list: List<Chapter>) {
        // Keeps the given list object itself rather than a copy, and notifyDataSetChanged makes
        // every visible row rebind because no finer change information is worked out.
        this.chapterList = list as ArrayList<Chapter>
        notifyDataSetChanged()
    }

    inner class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var itemPosition = 0
        private val name: TextView = itemView.findViewById(R.id.tv_chapter_name)
        private val cardView: CardView = itemView.findViewById(R.id.cv_course_item_container)

        /**
         * The position is stored so that the click handler looks up the chapter when the card is
         * tapped. Each bind replaces the previous listener, so a recycled holder never reports the
         * chapter it showed before.
         */
        fun bind(position: Int) {
            itemPosition = position
            name.text = chapterList[itemPosition].name
            cardView.setOnClickListener {
                chapterInteractionListener.proceedWithChapter(chapterList[itemPosition])
            }
        }
    }
}
