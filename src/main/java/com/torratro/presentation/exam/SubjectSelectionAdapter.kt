package com.torratro.presentation.exam

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torratro.databinding.ItemExmSubSelectionBinding
import com.torratro.domain.models.old.SubjectMetaData

/**
 * One of the three subject lists of a segmented exam (compulsory, compulsory-optional, optional).
 * The rows carry their own isSelected flag; the click listener toggles it and the counts below
 * are read from the rows currently shown.
 */
class SubjectSelectionAdapter : RecyclerView.Adapter<SubjectSelectionAdapter.SubjectViewHolder>() {

    private var onItemClickListener: ((View?, SubjectMetaData) -> Unit)? = null

    /**
     * Row identity is subjectId. equals on SubjectMetaData decides whether a kept row is rebound.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<SubjectMetaData>() {
        override fun areItemsTheSame(oldItem: SubjectMetaData, newItem: SubjectMetaData): Boolean {
            return oldItem.subjectId == newItem.subjectId
        }

        override fun areContentsTheSame(oldItem: SubjectMetaData, newItem: SubjectMetaData): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Lists go in through differ.submitList. The diff runs off the main thread, and the counts
     * above read the list applied last.
     */
    val differ = AsyncListDiffer(this, diffCallback)

    /** Number of rows marked selected. */
    val selectedCount: Int
        get() = differ.currentList.count { it.isSelected }

    /** Subject ids of the selected rows, in list order. */
    val selectedList: List<String>
        get() = differ.currentList.filter { it.isSelected }.map { it.subjectId }

    /** Questions contributed by the selected rows: the sum of their counts. */
    val subjectCountFromSelection: Int
        get() = differ.currentList.filter { it.isSelected }.sumOf { it.count }

    fun setOnItemClickListener(listener: (View?, SubjectMetaData) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
        return SubjectViewHolder(ItemExmSubSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    inner class SubjectViewHolder(private val binding: ItemExmSubSelectionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SubjectMetaData) {
            binding.txtSubName.text = item.subjectName
            binding.ivSelected.visibility = if (item.isSelected) View.VISIBLE else View.GONE
            // The spacer is shown exactly when the check mark is hidden.
            binding.space.visibility = if (item.isSelected) View.GONE else View.VISIBLE

            // Once the selection is complete only the picked rows stay on screen.
            val isShown = !item.isSelectionComplete || item.isSelected
            // Both the visibility and the height are set back for shown rows, because holders are
            // recycled between rows.
            binding.root.visibility = if (isShown) View.VISIBLE else View.GONE
            binding.root.layoutParams = binding.root.layoutParams.apply {
                height = if (isShown) ViewGroup.LayoutParams.WRAP_CONTENT else 0
            }

            // The listener is read at click time, so one set after binding still applies. The item
            // passed is the one bound here.
            binding.root.setOnClickListener { onItemClickListener?.invoke(it, item) }
        }
    }
}
