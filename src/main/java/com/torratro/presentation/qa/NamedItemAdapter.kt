/*
 * A generic list adapter that ChapterAdapter and CourseAdapter extend by passing two accessors.
 * idOf is used only for diffing and nameOf only for the shown text. Items go in through
 * differ.submitList and are read back from differ.currentList for binding and counting.
 */
package com.torratro.presentation.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torratro.databinding.ItemSubjectsBinding

/**
 * Q&A items (courses, subjects, chapters) listed by name in the new-question option popup. A tap
 * hands the item to the click listener, which keeps its id.
 */
open class NamedItemAdapter<T : Any>(
    private val idOf: (T) -> String,
    private val nameOf: (T) -> String
) : RecyclerView.Adapter<NamedItemAdapter<T>.ItemViewHolder>() {

    private var onItemClick: ((View?, T) -> Unit)? = null

    private val diffCallback = object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
            idOf(oldItem) == idOf(newItem)

        // The annotation silences lint's DiffUtilEquals check on this generic equality. For a type
        // without its own equals, a new object with the same id counts as changed and is rebound.
        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
            oldItem == newItem
    }
    val differ = AsyncListDiffer(this, diffCallback)

    fun setOnItemClickListener(listener: (View?, T) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(ItemSubjectsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int = differ.currentList.size

    inner class ItemViewHolder(private val binding: ItemSubjectsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: T) {
            // Only the name is shown. Taps pass the whole item, so the listener reads the id
            // itself.
            binding.tvItemName.text = nameOf(item)
            binding.root.setOnClickListener { onItemClick?.invoke(it, item) }
        }
    }
}
