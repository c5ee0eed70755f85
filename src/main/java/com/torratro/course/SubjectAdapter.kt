/*
 * Shows subjects as tappable cards in a RecyclerView, each with a name, a remote image and an
 * optional progress bar. addData swaps in the whole list and redraws every row. Each holder reads
 * its subject from that shared list by row index, and a tap passes that subject to the listener
 * given at construction.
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
import com.torratro.model.Subject
import com.torratro.utils.C
import com.torratro.utils.U

class SubjectAdapter(private val courseInteractionListener: SubjectInteractionListener) :
    RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder>() {

    /**
     * Starts empty, so no rows show until addData is called.
     */
    private var subjectList = ArrayList<Subject>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_subject_item, parent, false)
        return SubjectViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return subjectList.size
    }

    inner class SubjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name = itemView.findViewById<TextView>(R.id.tv_subject_name)!!

        private val percentage =
            itemView.findViewById<TextView>(R.id.tv_subject_progress_percent)!!
        private val progressBar = itemView.findViewById<ProgressBar>(R.id.pb_subject_progress)!!
        private val subjectImage = itemView.findViewById<ImageView>(R.id.iv_subject_image)!!
        private val cardView = itemView.findViewById<CardView>(R.id.card_view_container)!!

        /**
         * Index last bound to this holder. The click handler reads it at tap time, so a recycled
         * holder opens the subject it now shows.
         */
        private var itemPosition = 0

        fun bind(position: Int) {
            itemPosition = position
            name.text = subjectList[itemPosition].name

            try {
                // The URL is C.IMAGE_HOST_ADDRESS followed by the subject's image path. A spinner
                // shows while it loads, and R.drawable.placeholder shows if the load fails.
                Glide.with(itemView.context)
                    .applyDefaultRequestOptions(
                        RequestOptions.centerInsideTransform()
                            .placeholder(U.circularProgressDrawable(itemView.context))
                            .error(R.drawable.placeholder)
                    )
                    .load(C.IMAGE_HOST_ADDRESS + subjectList[itemPosition].image)
                    .into(subjectImage)
            } catch (ex: Exception) {

            }

            // A null percent hides both the bar and the label; otherwise a value of 40 shows as
            // "40%" with the bar set to 40.
            if (subjectList[itemPosition].completePercent != null) {
                progressBar.visibility = View.VISIBLE
                percentage.visibility = View.VISIBLE
                percentage.text = "${subjectList[itemPosition].completePercent}%"
                progressBar.progress = subjectList[itemPosition].completePercent!!
            } else {
                progressBar.visibility = View.GONE
                percentage.visibility = View.GONE
            }

            cardView.setOnClickListener {
                courseInteractionListener.proceedWithSubject(subjectList[itemPosition])
            }
        }
    }

    interface SubjectInteractionListener {
        fun proceedWithSubject(subject: Subject)
    }

    /**
     * Replaces rather than appends, and keeps the caller's list itself with no copy. The list must
     * be an ArrayList at runtime for the cast to succeed.
     */
    fun addData(list: List<Subject>) {
        subjectList = list as ArrayList<Subject>
        notifyDataSetChanged()
    }
}
