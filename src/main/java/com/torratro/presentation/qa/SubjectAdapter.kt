package com.torratro.presentation.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torratro.databinding.ItemSubjectsBinding
import com.torratro.domain.models.SubjectQA

/**
 * Q&A subjects listed by name in the new-question option popup. A tap hands the item to the click listener, which keeps its id.
 */
class SubjectAdapter : RecyclerView.Adapter<SubjectAdapter.ItemViewHolder>() {

    private var onItemClick: ((View?, SubjectQA) -> Unit)? = null

    private val diffCallback = object : DiffUtil.ItemCallback<SubjectQA>() {
        override fun areItemsTheSame(oldItem: SubjectQA, newItem: SubjectQA): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: SubjectQA, newItem: SubjectQA): Boolean =
            oldItem == newItem
    }
    val differ = AsyncListDiffer(this, diffCallback)

    fun setOnItemClickListener(listener: (View?, SubjectQA) -> Unit) {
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
        fun bind(item: SubjectQA) {
            binding.tvItemName.text = item.name
            binding.root.setOnClickListener { onItemClick?.invoke(it, item) }
        }
    }
}
