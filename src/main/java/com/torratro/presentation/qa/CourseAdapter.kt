package com.torratro.presentation.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torratro.databinding.ItemSubjectsBinding
import com.torratro.domain.models.CourseQA

/**
 * Q&A courses listed by name in the new-question option popup. A tap hands the item to the click listener, which keeps its id.
 */
class CourseAdapter : RecyclerView.Adapter<CourseAdapter.ItemViewHolder>() {

    private var onItemClick: ((View?, CourseQA) -> Unit)? = null

    private val diffCallback = object : DiffUtil.ItemCallback<CourseQA>() {
        override fun areItemsTheSame(oldItem: CourseQA, newItem: CourseQA): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: CourseQA, newItem: CourseQA): Boolean =
            oldItem == newItem
    }
    val differ = AsyncListDiffer(this, diffCallback)

    fun setOnItemClickListener(listener: (View?, CourseQA) -> Unit) {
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
        fun bind(item: CourseQA) {
            binding.tvItemName.text = item.name
            binding.root.setOnClickListener { onItemClick?.invoke(it, item) }
        }
    }
}
