/*
 * A RecyclerView adapter that shows courses as cards, each with a name, a description and an image
 * loaded through Glide, and hands the tapped course to a listener. The list starts empty, and
 * addData replaces it and redraws every row. onBindViewHolder passes only the position to the
 * holder. The holder reads the course from the adapter's current list when it binds and again when
 * its card is clicked.
 */
package com.torratro.presentation.course

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torratro.R
import com.torratro.domain.models.Course
import com.torratro.domain.utils.circularProgressDrawable

class CourseAdapter(
    private val courseInteractionListener: CourseInteractionListener
) :
    RecyclerView.Adapter<CourseAdapter.CourseViewHolder>() {
    /**
     * Empty until addData is called, so getItemCount returns 0 and no row is bound before then.
     */
    private var courseList: ArrayList<Course> = arrayListOf()
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CourseViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_course_item, parent, false)
        return CourseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return courseList.size
    }

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The click listener looks up the list with this stored position when the card is tapped,
         * so it gets whatever course is at that index at that moment.
         */
        private var itemPosition = 0
        private var name: TextView = itemView.findViewById(R.id.tv_course_name)
        private var description: TextView = itemView.findViewById(R.id.tv_course_details)
        private var courseImage: ImageView = itemView.findViewById(R.id.iv_course_image)
        private var cardView: CardView = itemView.findViewById(R.id.card_view_container)
        private var progressBar: ProgressBar = itemView.findViewById(R.id.pb_course_progress)
        private var progressPercentage: TextView =
            itemView.findViewById(R.id.tv_course_progress_percent)

        fun bind(position: Int) {
            itemPosition = position
            name.text = courseList[itemPosition].name
            description.text = courseList[itemPosition].description
            try {
                // Glide shows a circular progress drawable while the image loads and the
                // placeholder drawable if loading fails. The course's image value is appended to a
                // fixed base address to form the request.
                Glide.with(itemView.context)
                    .applyDefaultRequestOptions(
                        RequestOptions.centerInsideTransform()
                            .placeholder(itemView.context.circularProgressDrawable())
                            .error(R.drawable.placeholder)
                    )
                    .load("https://assets.courses.example/" + courseList[itemPosition].image)
                    .into(courseImage)
            }catch (ex : Exception){
            }

            // The progress views are hidden on every row, so course cards never show progress.
            progressBar.visibility = View.GONE
            progressPercentage.visibility = View.GONE
            progressPercentage.visibility = View.GONE

            cardView.setOnClickListener {
                courseInteractionListener.proceedWithCourse(courseList[itemPosition])
            }

        }

    }

    fun addData(list: List<Course>) {
        // The caller must pass an ArrayList, because a List of another runtime type makes this
        // cast throw. notifyDataSetChanged then rebinds all rows.
        courseList = list as ArrayList<Course>
        notifyDataSetChanged()
    }

    /**
     * Implemented by the screen that hosts the list, which decides what opening a course means.
     */
    interface CourseInteractionListener {
        fun proceedWithCourse(course: Course)

    }

}
