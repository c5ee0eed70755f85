/*
 * Shows each reply of a question as a row. The rows come from an AsyncListDiffer, so callers
 * update them through differ.submitList, and the adapter reads differ.currentList for its count
 * and for binding. The liked ids, the completed flag and the three listeners are plain fields that
 * are read at bind time. Their setters trigger no redraw, so a change reaches only rows bound
 * afterwards. Each bound row builds its own MediaAdapter for the reply's attachments and forwards
 * media taps to the listener set here.
 */
package com.torratro.presentation.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.torratro.R
import com.torratro.databinding.ItemReplyBinding
import com.torratro.domain.models.Comment
import com.torratro.domain.models.MediaDetails
import com.torratro.domain.utils.P

/**
 * The replies to a question. A tap on the like icon hands the comment to the item click listener
 * (an upvote), the edit icon (shown on the user's own replies while the question is open) to the
 * edit listener, and an attachment to the media listener as (media path, media type).
 */
class ReplyAdapter : RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder>() {

    /**
     * Ids of comments drawn with the liked icon; bind matches them against Comment.id.
     */
    private var likedComments: List<String> = listOf()
    /**
     * When true, the edit icon is hidden on every row, including the user's own.
     */
    private var isQuestionCompleted = false
    private var onItemClick: ((View?, Comment) -> Unit)? = null
    private var onEditClick: ((Comment) -> Unit)? = null
    private var onMediaItemClick: ((String, String) -> Unit)? = null

    /**
     * Rows are matched by id, and a matched row is redrawn only when the two Comment objects are
     * not equal by equals.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<Comment>() {
        override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean =
            oldItem == newItem
    }
    /**
     * Submitted lists are diffed in the background, and the resulting insert, move and change
     * updates are sent to this adapter.
     */
    val differ = AsyncListDiffer(this, diffCallback)

    fun setLikedComments(list: List<String>) {
        likedComments = list
    }

    fun setQuestionCompleted(isCompleted: Boolean) {
        isQuestionCompleted = isCompleted
    }

    fun setOnItemClickListener(listener: (View?, Comment) -> Unit) {
        onItemClick = listener
    }

    fun setOnEditClickListener(listener: (Comment) -> Unit) {
        onEditClick = listener
    }

    fun setMediaItemClickListener(listener: (String, String) -> Unit) {
        onMediaItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyViewHolder =
        ReplyViewHolder(ItemReplyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ReplyViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int = differ.currentList.size

    inner class ReplyViewHolder(private val binding: ItemReplyBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(comment: Comment) {
            binding.tvReplyCreator.text = comment.userId.name
            binding.tvReplyDate.text = displayableDate(comment.createdAt)
            binding.tvReplyBody.text = comment.reply
            // Liked status comes only from likedComments, not from any field of the comment.
            binding.ivLike.load(
                if (likedComments.contains(comment.id)) R.drawable.ic_liked_qa else R.drawable.ic_unliked_qa
            )
            // Only counts above 1 use the plural: 1 gives "1 Upvote" and 3 gives "3 Upvotes".
            binding.tvCommentUpvote.text =
                "${comment.upVotes} ${if (comment.upVotes > 1) "Upvotes" else "Upvote"}"
            // A reply counts as the user's own when its author id equals P.getUserId for this
            // context.
            val isOwn = comment.userId.id == P.getUserId(binding.root.context)
            binding.ivEdit.visibility = if (isOwn && !isQuestionCompleted) View.VISIBLE else View.GONE
            // The listener fields are read at tap time, so a listener set after binding still
            // fires, and a null listener makes the tap do nothing.
            binding.ivEdit.setOnClickListener { onEditClick?.invoke(comment) }
            binding.ivLike.setOnClickListener { onItemClick?.invoke(it, comment) }

            // A new MediaAdapter and layout manager are made on every bind, so a recycled row
            // never keeps the previous reply's attachments.
            val mediaAdapter = MediaAdapter()
            mediaAdapter.setOnItemClickListener { _, data ->
                onMediaItemClick?.invoke(data.linkToAppend, data.itemType)
            }
            binding.rvCommentMedia.layoutManager = LinearLayoutManager(binding.root.context)
            binding.rvCommentMedia.adapter = mediaAdapter
            // Attachments are numbered from 1 in list order, so a reply with two media items gives
            // MediaDetails numbered 1 and 2.
            mediaAdapter.differ.submitList(comment.media.mapIndexed { index, media ->
                MediaDetails(index + 1, media.mediaType, media, media.mediaUrl)
            })
        }
    }
}
