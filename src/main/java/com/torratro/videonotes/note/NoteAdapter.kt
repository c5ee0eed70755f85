/*
 * Shows note files as a numbered list, with each row giving a serial number, a title and the first
 * four characters of updatedAt. addData replaces the whole list and redraws it. Tapping a row's
 * download icon passes that row's FileContent to the NoteInteractionListener given to the
 * constructor.
 */
package com.torratro.videonotes.note

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.model.FileContent

class NoteAdapter(private val noteInteractionListener:NoteInteractionListener) :
    RecyclerView.Adapter<NoteAdapter.NoteViewHolder>(){
        private var noteContentList=ArrayList<FileContent>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.layout_note_item,parent,false)
        return NoteViewHolder(view)
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount()=noteContentList.size
    fun addData(list:List<FileContent>){
        // The cast makes no copy and throws ClassCastException unless the caller's list really is
        // an ArrayList; the adapter then shares that list object with the caller.
        noteContentList=list as ArrayList<FileContent>
        notifyDataSetChanged()
    }
    inner class NoteViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        /**
         * Holds the position from the latest bind, so a click on a recycled holder reports the
         * item it currently shows.
         */
        private var itemPosition=0
        private val slTextView=itemView.findViewById<TextView>(R.id.slTextView)
        private val titleTextView=itemView.findViewById<TextView>(R.id.titleTextView)
        private val yearTextView=itemView.findViewById<TextView>(R.id.yearTextView)
        private val downloadImage=itemView.findViewById<ImageView>(R.id.downloadImage)
        fun bind(position:Int){
            itemPosition=position
            // Serial numbers start at 1, so position 0 shows "1".
            slTextView.text=(itemPosition+1).toString()
            titleTextView.text=noteContentList[itemPosition].title
            // take(4) keeps the first four characters, or the whole string if it is shorter, so a
            // short updatedAt does not throw.
            yearTextView.text=noteContentList[itemPosition].updatedAt.take(4)
            // Each bind sets a new listener, which replaces the one left by the holder's earlier
            // item.
            downloadImage.setOnClickListener {
                noteInteractionListener.downloadNote(noteContentList[itemPosition])
            }
        }
    }

    interface NoteInteractionListener{
        fun downloadNote(fileContent: FileContent)
    }
}
