/*
 * Shows a numbered list of notes, each with a title, a short year label and a download button
 * whose click is passed to the listener given to the constructor. addData swaps in a new list and
 * redraws every row. Each view holder remembers the position it was last bound to and reads the
 * current list through it when clicked.
 */
package com.torratro.presentation.videonotes.note

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.domain.models.old.FileContent

class NoteAdapter(private val noteInteractionListener: NoteInteractionListener) :
    RecyclerView.Adapter<NoteAdapter.NoteViewHolder>() {

    interface NoteInteractionListener {

        fun downloadNote(fileContent: FileContent)

    }

    private var noteContentList: ArrayList<FileContent> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_note_item, parent, false)
        return NoteViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return noteContentList.size
    }

    fun addData(list: List<FileContent>) {
        // The cast keeps the caller's list object itself rather than a copy, and replaces any
        // earlier data instead of adding to it.
        noteContentList = list as ArrayList<FileContent>
        notifyDataSetChanged()
    }

    inner class NoteViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private var itemPosition = 0

        private val slTextView: TextView = itemView.findViewById(R.id.slTextView)
        private val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        private val yearTextView: TextView = itemView.findViewById(R.id.yearTextView)
        private val downloadImage: ImageView = itemView.findViewById(R.id.downloadImage)

        fun bind(position: Int) {
            itemPosition = position

            // Row numbers start at 1, so position 0 shows "1".
            slTextView.text = (position + 1).toString()
            titleTextView.text = noteContentList[itemPosition].title
            // Keeps the first four characters of updatedAt; a shorter value is shown whole.
            yearTextView.text = noteContentList[itemPosition].updatedAt.take(4)

            // The list lookup happens at click time, using the position from the most recent bind
            // of this holder.
            downloadImage.setOnClickListener {
                noteInteractionListener.downloadNote(noteContentList[itemPosition])
            }

        }

    }

}
