/*
 * Binds each question post and gives every row its own MediaAdapter. Attachment taps are then
 * forwarded to this adapter's media listener together with the question's id. Questions arrive
 * through differ.submitList, and bind reads differ.currentList. bookmarkedList is read only during
 * bind, so after changing it the rows must be rebound before the icons update.
 */
package com.torratro.presentation.qa

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.torratro.R
import com.torratro.databinding.ItemQAPostBinding
import com.torratro.domain.models.MediaDetails
import com.torratro.domain.models.Question
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

/**
 * The Q&A question list. A tap on a post hands the question to the item click listener; a tap on
 * its bookmark icon or one of its attachments goes to the media click listener as (question id,
 * media path, media type), with the type "bookmark" for the bookmark icon.
 */
class QuestionAdapter : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    /**
     * Ids of bookmarked questions; a row shows the selected icon when its id is here.
     */
    var bookmarkedList: ArrayList<String> = arrayListOf()
    private var onItemClick: ((View?, Question) -> Unit)? = null
    private var onMediaItemClick: ((String, String, String) -> Unit)? = null

    private val diffCallback = object : DiffUtil.ItemCallback<Question>() {
        override fun areItemsTheSame(oldItem: Question, newItem: Question): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Question, newItem: Question): Boolean =
            oldItem == newItem
    }
    val differ = AsyncListDiffer(this, diffCallback)

    fun setOnItemClickListener(listener: (View?, Question) -> Unit) {
        onItemClick = listener
    }

    fun setMediaItemClickListener(listener: (String, String, String) -> Unit) {
        onMediaItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder =
        QuestionViewHolder(ItemQAPostBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int = differ.currentList.size

    inner class QuestionViewHolder(private val binding: ItemQAPostBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(question: Question) {
            binding.tvUserName.text = question.studentId.name
            binding.tvDate.text = displayableDate(question.createdAt)
            binding.tvReplyBody.text = question.questionDescription
            // Only the exact value COMPLETED shows the solved mark; any other value or casing
            // hides it.
            binding.ivSolved.visibility = if (question.status == "COMPLETED") View.VISIBLE else View.GONE
            binding.ivSavedPic.load(
                if (bookmarkedList.contains(question.id)) R.drawable.ic_selected_saved
                else R.drawable.ic_unselected_saved
            )
            binding.ivLike.load(if (question.isLiked) R.drawable.ic_liked_qa else R.drawable.ic_unliked_qa)
            // The singular is used for 0 and 1, so 0 likes gives "0 Upvote", 1 gives "1 Upvote"
            // and 2 gives "2 Upvotes"; answers below follow the same rule.
            binding.tvCommentUpvote.text =
                "${question.likes} ${if (question.likes > 1) "Upvotes" else "Upvote"}"
            binding.buttonFilled.text =
                "${question.answers} ${if (question.answers > 1) "Answers" else "Answer"}"
            // The empty path and the literal type "bookmark" are how the listener tells this tap
            // from an attachment tap.
            binding.ivSavedPic.setOnClickListener {
                onMediaItemClick?.invoke(question.id, "", "bookmark")
            }

            // images first, then documents, then everything else, as on the details screen
            val mediaAdapter = MediaAdapter()
            mediaAdapter.setOnItemClickListener { _, data ->
                onMediaItemClick?.invoke(question.id, data.linkToAppend, data.itemType)
            }
            // A new layout manager and a new MediaAdapter are made on every bind, so a recycled
            // row never keeps the previous question's attachments.
            binding.rvMedia.layoutManager = LinearLayoutManager(binding.root.context)
            binding.rvMedia.adapter = mediaAdapter
            // Ids are positions from 1 in the order received, assigned before sorting, so they
            // stay unique within one question. sortedBy is stable: audio/mpeg, image/png,
            // application/pdf come out in the order image, pdf, audio.
            mediaAdapter.differ.submitList(question.media.mapIndexed { index, media ->
                MediaDetails(index + 1, media.mediaType, media, media.mediaUrl)
            }.sortedBy {
                if (it.itemType.contains("image", true)) 0
                else if (it.itemType.contains("application", true)) 1
                else 2
            })

            binding.root.setOnClickListener { onItemClick?.invoke(it, question) }
            binding.buttonFilled.setOnClickListener { onItemClick?.invoke(it, question) }
        }
    }
}

/**
 * An ISO time such as 2023-05-04T10:00:00.000Z shown as "04 May 2023"; text that does not parse is
 * shown as it is.
 */
internal fun displayableDate(isoDate: String): String = try {
    // Below API 26 the older parser reads the fixed pattern, with milliseconds and a literal Z, as
    // UTC. ZonedDateTime also accepts other ISO forms, such as times without a fraction.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(formatter.parse(isoDate)!!)
    } else {
        // This path formats in the parsed zone, while the older one formats in the device zone. So
        // 2023-05-04T22:00:00.000Z shows as 04 May here, but as 05 May on the older path in a
        // UTC+5 zone.
        ZonedDateTime.parse(isoDate).format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.getDefault()))
    }
} catch (e: Exception) {
    isoDate
}
