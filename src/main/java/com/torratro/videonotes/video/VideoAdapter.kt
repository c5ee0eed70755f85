/*
 * Shows a list of video items as cards, each with a title, a progress bar with its percentage, and
 * a thumbnail loaded through Glide. `addData` swaps in a whole new list and redraws every row.
 * Each view holder is an inner class, so it reads from the adapter's current list using the
 * position it was last bound to. Tapping a card hands that item to the `VideoInteractionListener`
 * given to the constructor.
 */
package com.torratro.videonotes.video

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
import com.torratro.model.VideoContent

class VideoAdapter(
    private val videoInteractionListener: VideoInteractionListener
) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {
    /**
     * Starts empty, so the list shows no rows until `addData` is called.
     */
    private var videoContentList: List<VideoContent> = listOf()

    /**
     * Implemented by the host that owns the adapter, which decides what opening a video means.
     */
    interface VideoInteractionListener {
        fun proceedWithVideo(videoContent: VideoContent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return VideoViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_video_item, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return videoContentList.size
    }

    fun addData(list: List<VideoContent>) {
        videoContentList = list
        // No diff is computed, so every visible row is rebound even when only one item changed.
        notifyDataSetChanged()
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_video_title)

        private val videoImage: ImageView = itemView.findViewById(R.id.iv_video_image)
        private val videoImagePlay: ImageView = itemView.findViewById(R.id.iv_video_play_image)

        private val cardView: CardView = itemView.findViewById(R.id.card_view_container)
        private val progressTextView: TextView =
            itemView.findViewById(R.id.progressTextView)

        private val progressBar: ProgressBar =
            itemView.findViewById(R.id.progressBar)
        /**
         * Kept so the click listener set in `bind` looks up the item at click time rather than
         * capturing it.
         */
        private var itemPosition = 0

        fun bind(position: Int) {
            itemPosition = position
            title.text = videoContentList[itemPosition].title

            // The same integer drives both the bar and the label, so a progress of 40 shows a bar
            // at 40 and the text "40%".
            progressBar.progress = videoContentList.get(position).progress;
            progressTextView.setText("${videoContentList.get(position).progress}%");

            // The placeholder is shown both while loading and if the load fails; the catch only
            // runs if the Glide call throws right away, and then it hides the play icon.
            try {
                Glide.with(itemView.context)
                    .applyDefaultRequestOptions(
                        RequestOptions.centerInsideTransform()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                    )
                    .load(videoContentList[itemPosition].youtubeThumbnailUrl)
                    .into(videoImage)
            } catch (e: Exception) {
                videoImagePlay.visibility = View.GONE
            }

            // Replaced on every bind, so a recycled card always opens the item for its latest
            // position.
            cardView.setOnClickListener {
                videoInteractionListener.proceedWithVideo(videoContentList[itemPosition])
            }
        }
    }
}
