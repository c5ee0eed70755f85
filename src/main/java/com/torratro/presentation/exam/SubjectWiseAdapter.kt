/*
 * Callers hand a list of SubScore to differ.submitList. AsyncListDiffer compares it with the
 * previous list off the main thread and sends the changes to this adapter. onBindViewHolder and
 * getItemCount both read differ.currentList, so the adapter keeps no list of its own and the two
 * always agree.
 */
package com.torratro.presentation.exam

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torratro.R
import com.torratro.databinding.ItemSubjectWiseNumberBinding
import com.torratro.domain.models.old.SubScore

/**
 * Per-subject score rows of an exam result: correct, incorrect, negative marks and skipped.
 */
class SubjectWiseAdapter : RecyclerView.Adapter<SubjectWiseAdapter.SubScoreViewHolder>() {

    private val diffCallback = object : DiffUtil.ItemCallback<SubScore>() {
        // Rows are matched by subject name, so two scores with the same name count as the same
        // row. Equality of the whole item then decides whether a matched row is rebound.
        override fun areItemsTheSame(oldItem: SubScore, newItem: SubScore): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: SubScore, newItem: SubScore): Boolean {
            return oldItem == newItem
        }
    }

    val differ = AsyncListDiffer(this, diffCallback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubScoreViewHolder {
        return SubScoreViewHolder(ItemSubjectWiseNumberBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: SubScoreViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    class SubScoreViewHolder(private val binding: ItemSubjectWiseNumberBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SubScore) {
            val context = binding.root.context
            binding.tvSubjectName.text = item.name
            // Each count is turned into text and passed as the format argument of its string
            // resource, so the label wording around the number lives in the resources.
            binding.tvCorrectValue.text = context.getString(R.string.view_result_correct_answer, item.correct.toString())
            binding.tvIncorrectValue.text = context.getString(R.string.view_result_incorrect_answer, item.incorrect.toString())
            binding.tvNegativeValue.text = context.getString(R.string.view_result_negative_answer, item.negMark.toString())
            binding.tvSkippedValue.text = context.getString(R.string.view_result_skipped_answer, item.skipped.toString())
        }
    }
}
