/*
 * Shows a list of VideoContent items in a RecyclerView. addData swaps in a whole new list and
 * redraws every row, onCreateViewHolder inflates one item layout per holder, and onBindViewHolder
 * hands only the row index to the holder. Each holder reads its title and thumbnail from the
 * adapter's shared list and reports card taps to the listener given to the constructor.
 */
package com.torratro.presentation.videonotes.video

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
import com.torratro.domain.models.old.VideoContent

class VideoAdapter(private val videoInteractionListener: VideoInteractionListener) :
    RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {
    /**
     * Replaced as a whole by addData rather than edited in place; it starts empty, so getItemCount
     * is 0 until the first call.
     */
    private var videoContentList: List<VideoContent> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_video_item, parent, false)
        return VideoViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = videoContentList.size

    /**
     * No per-item diff is computed, so every visible row is rebound after the list reference
     * changes.
     */
    fun addData(list: List<VideoContent>) {
        videoContentList = list
        notifyDataSetChanged()
    }

    /**
     * Implemented by the host to react when a row's card is tapped.
     */
    interface VideoInteractionListener {
        fun proceedWithVideo(videoContent: VideoContent)
    }

    /**
     * Inner so it can read the adapter's list and listener; the views are looked up once per
     * holder and reused on every bind.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Updated on each bind and read by the click lambda only at tap time, so a recycled holder
         * reports the item it was most recently bound to.
         */
        private var itemPosition = 0
        private val title: TextView = itemView.findViewById(R.id.tv_video_title)
        private val videoImage: ImageView = itemView.findViewById(R.id.iv_video_image)
        private val videoImagePlay: ImageView = itemView.findViewById(R.id.iv_video_play_image)
        private val cardView: CardView = itemView.findViewById(R.id.card_view_container)
        private val progressTextView: TextView = itemView.findViewById(R.id.progressTextView)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

        fun bind(position: Int) {
            itemPosition = position
            title.text = videoContentList[itemPosition].title
            // If Glide throws while the request is being set up, the play overlay is hidden rather
            // than letting the exception escape, while the placeholder and error drawables cover a
            // load that fails later.
            try {
                // VOD thumbnails are relative paths on the asset host; others use the YouTube thumbnail
                Glide.with(itemView.context)
                    .applyDefaultRequestOptions(
                        RequestOptions.centerInsideTransform()
                            .placeholder(R.drawable.placeholder)
                            .error(R.drawable.placeholder)
                    )
                    .load(if (videoContentList[itemPosition].isVod) "https://assets.learning.example/" + videoContentList[itemPosition].thumbnail else videoContentList[itemPosition].youtubeThumbnailUrl)
                    .into(videoImage)
            } catch (e: Exception) {
                videoImagePlay.visibility = View.GONE
            }
            cardView.setOnClickListener { videoInteractionListener.proceedWithVideo(videoContentList[itemPosition]) }
        }
    }
}
