/*
 * Shows a list of subjects in a RecyclerView, one card per subject with its name and an image
 * loaded by Glide. The host passes in a SubjectInteractionListener and calls addData to replace
 * the whole list. Each bind reads its subject by position from that list, and a tap on a card
 * passes that subject back to the listener. The progress views in the item layout are hidden for
 * every row.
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
import com.torratro.domain.models.Subject
import com.torratro.domain.utils.U

class SubjectAdapter(private val courseInteractionListener: SubjectInteractionListener) :
    RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder>() {


    private var subjectList: ArrayList<Subject> = ArrayList()

    inner class SubjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.tv_subject_name)
        private val percentage: TextView = itemView.findViewById(R.id.tv_subject_progress_percent)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.pb_subject_progress)
        private val subjectImage: ImageView = itemView.findViewById(R.id.iv_subject_image)
        private val cardView: CardView = itemView.findViewById(R.id.card_view_container)

        // This is set on each bind. The click listener reads it at tap time, so a tap uses the
        // row's current position rather than one from an earlier bind.
        private var itemPosition: Int = 0

        fun bind(position: Int) {
            itemPosition = position
            name.text = subjectList[itemPosition].name
            // Exceptions thrown while starting the image load are swallowed, so the row still
            // shows its name. Load errors that Glide reports itself fall back to the placeholder
            // drawable.
            try {
                Glide.with(itemView.context)
                    .applyDefaultRequestOptions(
                        RequestOptions.centerInsideTransform()
                            .placeholder(
                                U.circularProgressDrawable(
                                    itemView.context
                                )
                            ).error(R.drawable.placeholder)
                    ).load("https://assets.example/" + subjectList[itemPosition].image).into(subjectImage)
            } catch (ignored: Exception) {
            }
            progressBar.visibility = View.GONE
            percentage.visibility = View.GONE
            // The listener is replaced on every bind, so a recycled holder does not keep a
            // listener for an earlier row.
            cardView.setOnClickListener {
                courseInteractionListener.proceedWithSubject(
                    subjectList[itemPosition]
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
        return SubjectViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_subject_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return subjectList.size
    }

    interface SubjectInteractionListener {
        fun proceedWithSubject(subject: Subject)
    }

    fun addData(list: List<Subject>) {
        // The given list is stored as it is, without copying, and then every row is redrawn.
        subjectList = list as ArrayList<Subject>
        notifyDataSetChanged()
    }
}
