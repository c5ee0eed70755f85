/*
 * Shows the picked files from whatever list is given to differ.submitList. AsyncListDiffer matches
 * entries by id, compares them by equality and tells this adapter what changed, and binding reads
 * differ.currentList. Rows differ only in the file name shown.
 */
package com.torratro.presentation.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torratro.databinding.ItemSelectedFileNameBinding
import com.torratro.domain.models.UploadFile

/**
 * The files picked for a question or reply. The name carries the upload progress while the file
 * uploads; tapping the cancel icon hands the file to the click listener, which removes it.
 */
class FilesAdapter : RecyclerView.Adapter<FilesAdapter.FileViewHolder>() {

    private var onItemClick: ((View?, UploadFile) -> Unit)? = null

    private val diffCallback = object : DiffUtil.ItemCallback<UploadFile>() {
        // Matching by id means a file whose other fields change keeps its row and is rebound,
        // rather than being removed and added again.
        override fun areItemsTheSame(oldItem: UploadFile, newItem: UploadFile): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: UploadFile, newItem: UploadFile): Boolean =
            oldItem == newItem
    }
    val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Bound rows read this field when tapped, so a new listener takes effect without a rebind.
     */
    fun setOnItemClickListener(listener: (View?, UploadFile) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder =
        FileViewHolder(ItemSelectedFileNameBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int = differ.currentList.size

    inner class FileViewHolder(private val binding: ItemSelectedFileNameBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(file: UploadFile) {
            binding.tvName.text = file.fileName
            // Only the cancel icon is clickable, because the row itself gets no listener. The item
            // passed is the one from the latest bind.
            binding.ivCancel.setOnClickListener { onItemClick?.invoke(it, file) }
        }
    }
}
