package com.torratro.presentation.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torratro.databinding.ItemSubjectsBinding
import com.torratro.domain.models.ChapterQA

/**
 * Q&A chapters listed by name in the new-question option popup. A tap hands the item to the click listener, which keeps its id.
 */
class ChapterAdapter : RecyclerView.Adapter<ChapterAdapter.ItemViewHolder>() {

    private var onItemClick: ((View?, ChapterQA) -> Unit)? = null

    private val diffCallback = object : DiffUtil.ItemCallback<ChapterQA>() {
        override fun areItemsTheSame(oldItem: ChapterQA, newItem: ChapterQA): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ChapterQA, newItem: ChapterQA): Boolean =
            oldItem == newItem
    }
    val differ = AsyncListDiffer(this, diffCallback)

    fun setOnItemClickListener(listener: (View?, ChapterQA) -> Unit) {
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
        fun bind(item: ChapterQA) {
            binding.tvItemName.text = item.name
            binding.root.setOnClickListener { onItemClick?.invoke(it, item) }
        }
    }
}
