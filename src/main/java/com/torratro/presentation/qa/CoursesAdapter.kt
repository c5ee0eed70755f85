/*
 * Lists course names from whatever list is given to differ.submitList. AsyncListDiffer matches
 * courses by id, compares them by equality and notifies this adapter, and binding reads straight
 * from differ.currentList. Until a listener is set, taps on a row do nothing because of the safe
 * call.
 */
package com.torratro.presentation.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torratro.databinding.ItemCoursesLayoutBinding
import com.torratro.domain.models.Course

/**
 * The student's courses on the Q&A tab; proceeding on one hands it to the click listener, which
 * opens that course's Q&A section.
 */
class CoursesAdapter : RecyclerView.Adapter<CoursesAdapter.CourseViewHolder>() {

    private var onItemClick: ((View?, Course) -> Unit)? = null

    private val diffCallback = object : DiffUtil.ItemCallback<Course>() {
        override fun areItemsTheSame(oldItem: Course, newItem: Course): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Course, newItem: Course): Boolean =
            oldItem == newItem
    }
    val differ = AsyncListDiffer(this, diffCallback)

    /**
     * Replaces any earlier listener. Bound rows read the field at tap time, so they pick up the
     * new listener without being rebound.
     */
    fun setOnItemClickListener(listener: (View?, Course) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder =
        CourseViewHolder(ItemCoursesLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int = differ.currentList.size

    inner class CourseViewHolder(private val binding: ItemCoursesLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(course: Course) {
            binding.tvCourseName.text = course.name
            // The proceed button and the row both send the same course along with the tapped view,
            // so the listener can tell them apart only by that view.
            binding.btnProceed.setOnClickListener { onItemClick?.invoke(it, course) }
            binding.root.setOnClickListener { onItemClick?.invoke(it, course) }
        }
    }
}
