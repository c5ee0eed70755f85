package com.torratro.presentation.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.torratro.R
import com.torratro.databinding.ItemMediaBinding
import com.torratro.domain.models.MediaDetails

/**
 * The attachments of a question or reply: images are shown inline, PDFs and other files by name and audio as a
 * player box. linkToAppend is the asset path relative to the asset host; a tap hands the item to
 * the click listener, which opens the PDF or plays the audio.
 */
class MediaAdapter : RecyclerView.Adapter<MediaAdapter.MediaViewHolder>() {

    private var onItemClick: ((View?, MediaDetails) -> Unit)? = null

    private val diffCallback = object : DiffUtil.ItemCallback<MediaDetails>() {
        override fun areItemsTheSame(oldItem: MediaDetails, newItem: MediaDetails): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: MediaDetails, newItem: MediaDetails): Boolean =
            oldItem == newItem
    }
    val differ = AsyncListDiffer(this, diffCallback)

    fun setOnItemClickListener(listener: (View?, MediaDetails) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder =
        MediaViewHolder(ItemMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int = differ.currentList.size

    inner class MediaViewHolder(private val binding: ItemMediaBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MediaDetails) {
            // The checks ignore case. "image" may appear anywhere in itemType, but "audio" must be
            // at its start.
            val isImage = item.itemType.contains("image", true)
            val isAudio = item.itemType.startsWith("audio", true)
            // Anything unmatched, including an empty itemType, falls into the file-name view.
            val isPdf = !isImage && !isAudio   // PDFs and other files: shown by name
            binding.imageView.visibility = if (isImage) View.VISIBLE else View.GONE
            binding.llPdf.visibility = if (isPdf) View.VISIBLE else View.GONE
            binding.cvAudioBox.visibility = if (isAudio) View.VISIBLE else View.GONE
            if (isImage) {
                // linkToAppend follows the host's trailing slash; "img/a.png" becomes that host
                // plus "img/a.png". The placeholder shows while loading and on failure.
                binding.imageView.load("https://assets.example/" + item.linkToAppend) {
                    placeholder(R.drawable.placeholder)
                    error(R.drawable.placeholder)
                }
            }
            if (isPdf) {
                // Only the last path segment shows: "docs/notes.pdf" gives "notes.pdf", and a link
                // with no '/' is shown whole.
                binding.tvPdfName.text = item.linkToAppend.substringAfterLast('/')
            }
            // The row and the play icon both send the item. The listener receives whichever view
            // was tapped.
            binding.root.setOnClickListener { onItemClick?.invoke(it, item) }
            binding.ivPlayIcon.setOnClickListener { onItemClick?.invoke(it, item) }
        }
    }
}
