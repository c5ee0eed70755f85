/*
 * Feeds a list of Course records into a RecyclerView, inflating one card per course and filling in
 * its name, description, remote image and optional progress. addData swaps in a whole new list and
 * redraws everything. Each holder reads from that shared list using the position it was last bound
 * to. Tapping a card hands that course to the CourseInteractionListener supplied in the
 * constructor.
 */
package com.torratro.course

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
import com.torratro.model.Course
import com.torratro.utils.C
import com.torratro.utils.U

class CourseAdapter(private val courseInteractionListener: CourseInteractionListener) : RecyclerView.Adapter<CourseAdapter.CourseViewHolder>() {

    private var courseList = ArrayList<Course>()

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Set on every bind, so the click handler looks up the course this recycled view currently
        // shows.
        private var itemPosition = 0

        private val name: TextView = itemView.findViewById(R.id.tv_course_name)
        private val description: TextView = itemView.findViewById(R.id.tv_course_details)
        private val courseImage: ImageView = itemView.findViewById(R.id.iv_course_image)
        private val cardView: CardView = itemView.findViewById(R.id.card_view_container)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.pb_course_progress)
        private val progressPercentage: TextView = itemView.findViewById(R.id.tv_course_progress_percent)

        fun bind(position: Int) {
            itemPosition = position
            name.text = courseList[itemPosition].name
            description.text = courseList[itemPosition].description
            try {
                // The image URL is C.IMAGE_HOST_ADDRESS with the course's image path appended. A
                // progress spinner shows while loading and the placeholder drawable shows on
                // error. Any exception here is swallowed, so the text fields stay filled.
                Glide.with(itemView.context)
                    .applyDefaultRequestOptions(RequestOptions.centerInsideTransform()
                        .placeholder(U.circularProgressDrawable(itemView.context))
                        .error(R.drawable.placeholder))
                    .load(C.IMAGE_HOST_ADDRESS + courseList[itemPosition].image)
                    .into(courseImage)
            } catch (ignored: Exception) {
            }
            // Progress appears only when completePercent is non-null. For example, 40 shows "40%"
            // and sets the bar to 40.
            if (courseList[itemPosition].completePercent != null) {
                progressBar.visibility = View.VISIBLE
                progressPercentage.visibility = View.VISIBLE
                progressPercentage.text = "${courseList[itemPosition].completePercent}%"
                progressBar.progress = courseList[itemPosition].completePercent!!
            } else {
                // Hiding is needed because a recycled view may still show progress from a course
                // bound to it earlier.
                progressBar.visibility = View.GONE
                progressPercentage.visibility = View.GONE
            }
            cardView.setOnClickListener {
                // The course is read from courseList when the card is tapped, not when the view is
                // bound.
                courseInteractionListener.proceedWithCourse(courseList[itemPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): CourseViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_course_item,  parent,
                false)
        return CourseViewHolder(view)
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) { holder.bind(position) }

    override fun getItemCount(): Int { return courseList.size }

    fun addData(list: List<Course>) {
        // The caller must pass an ArrayList, or the cast throws. The list is kept by reference
        // rather than copied.
        this.courseList = list as ArrayList<Course>
        notifyDataSetChanged()
    }

    /**
     * The host implements this to receive the course whose card was tapped.
     */
    interface CourseInteractionListener {
        fun proceedWithCourse(course: Course)
    }
}
