/*
 * Shows one Q&A question with its media and replies, and lets the user bookmark it, upvote it,
 * upvote replies, play audio, open PDFs, download other files, and move to the edit or reply
 * screens. onCreateView reads the question id, which a notification id replaces when Temp flags
 * one. It then wires the adapters and listeners and starts collectors on the activity-scoped
 * QASectionViewModel flows. A question-details emission runs loadQuestionDetails and then a
 * comment fetch, whose result fills the reply list. Flags such as isUpdateRequested and
 * isQuestionLikeRequested make the upvote and like collectors act only on emissions that follow
 * this fragment's own requests, and a balloon popup drives the view model's music player.
 */
package com.torratro.presentation.qa

import androidx.fragment.app.Fragment
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.torratro.R
import com.torratro.databinding.FragmentQADetailsBinding
import com.torratro.domain.models.Comment
import com.torratro.domain.models.MediaDetails
import com.torratro.domain.models.Question
import com.torratro.domain.models.RequestBookmark
import com.torratro.domain.models.RequestLikeQuestion
import com.torratro.domain.models.RequestUpvoteComment
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.presentation.qa.pdf.PdfRenderActivity
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Hilt injects through the generated base class. The view model comes from activityViewModels, so
 * the same instance and its state are shared with every other fragment in the host activity.
 */
@AndroidEntryPoint(Fragment::class)
class QADetailsFragment : Hilt_QADetailsFragment() {
    private lateinit var binding: FragmentQADetailsBinding
    private lateinit var adapter: ReplyAdapter
    lateinit var handler: Handler

    private val viewModel: QASectionViewModel by activityViewModels()
    /**
     * Taken from the arguments or from the notification. It is empty when neither supplies one,
     * and several calls then fall back to the companion qID.
     */
    var questionID = ""
    private lateinit var ballonForPreview: Balloon
    var requestedCommentID = ""
    /**
     * True when the clicked reply is not yet in the activity's upvote list, so the click adds a
     * vote rather than removing it.
     */
    var shouldAdd: Boolean = false
    /**
     * Set by a reply upvote click and cleared once the next castedUpVote emission is applied.
     * Emissions that arrive without a pending request are ignored.
     */
    var isUpdateRequested: Boolean = false
    var isDetailRequested: Boolean = false
    private lateinit var mediaAdapter: MediaAdapter
    var questionAskedBy = ""
    private var isPlayerPaused = false
    /**
     * Starts at REQUESTED_RESET and returns to it whenever the balloon is closed or dismissed.
     */
    var playerStatus = PlayerStatus.REQUESTED_RESET
    /**
     * isQuestionLiked and totalLikes start from the loaded question and are then adjusted by each
     * like response, so the count can change without refetching the question.
     */
    var isQuestionLiked = false
    var isQuestionLikeRequested = false
    var totalLikes = 0
    var isAllowed = false
    private var helperFlag: String? = null
    /**
     * Mirrors whether the question status is "COMPLETED". It hides the edit icon and makes the
     * reply check return false.
     */
    private var isCompleted = false
    private var questionOwner = false
    private var isStatusNotComplete = false
    private var audioLink = ""

    companion object {
        val TAG = "QA Details Fragment"

        /**
         * Shared by all instances. In this class it is set only from a notification id, and it
         * serves as the question id for comment fetches, edits and reply creation.
         */
        var qID = ""
        private const val QA_DETAILS_FRAGMENT_TAG = "QADetailsFragmentTag"
        /**
         * The caller's Bundle becomes the fragment arguments unchanged, and onCreateView reads the
         * question id from it under the QA_DETAILS_QUESTION_ID key.
         */
        fun newInstance(args: Bundle): QADetailsFragment {
            Lg.i(TAG, " $TAG newInstance ")
            return QADetailsFragment().apply {
                arguments = args
            }
        }

        enum class PlayerStatus {
            PLAYING,
            PAUSED,
            STOPPED,
            REQUESTED_RESET
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Lg.d("NOIDEA","onCreateView " + qID)
        binding = FragmentQADetailsBinding.inflate(inflater, container, false)
        isAllowed = true
        // A missing argument becomes an empty string rather than null, so later string comparisons
        // need no null checks.
        questionID = arguments?.getString(QASectionActivity.Companion.KEYS.QA_DETAILS_QUESTION_ID.toString()) ?: ""
        // A notification id takes priority over the argument, and the details are requested
        // straight away because nothing else here triggers that request.
        if (Temp.isFromNotification) {
            questionID = Temp.notificationQID
            qID = Temp.notificationQID
            viewModel.getQuestionDetailsFromID(Temp.notificationQID)
        }

        // The edit screen receives qID, not questionID.
        binding.ivEdit.setOnClickListener {
            (requireActivity() as QASectionActivity).routeTo(
                QASectionActivity.Companion.FragType.EDIT_QUESTION,
                params = bundleOf("questionID" to qID)
            )
        }
        handler = Handler(Looper.getMainLooper())
        adapter = ReplyAdapter()
        mediaAdapter = MediaAdapter()
        // Seeds the reply adapter with the upvoted reply ids already held by the activity, so vote
        // icons are right before any upvote response arrives.
        adapter.setLikedComments(QASectionActivity.upVotes)
        // The balloon binds to viewLifecycleOwner, which the fragment already provides while
        // onCreateView runs.
        balloonInit()
        with(binding) {
            rvMedia.layoutManager = LinearLayoutManager(requireContext())
            rvMedia.adapter = mediaAdapter

            rvReply.layoutManager = LinearLayoutManager(requireContext())
            rvReply.adapter = adapter
        }

        adapter.setOnEditClickListener  {comment ->
            viewModel.updateEditComment(comment)
            (requireActivity() as QASectionActivity).routeTo(
                QASectionActivity.Companion.FragType.EDIT_REPLY
            )
        }

        // Media inside a reply: types containing "audio" (any case) are played, and types starting
        // with "application" open in PdfRenderActivity. srcUrl is appended to a fixed asset base,
        // and any other type does nothing.
        adapter.setMediaItemClickListener { srcUrl, itemType ->

            if (itemType.contains("audio",true)){
                val completeUrl = "https://assets.example/" + srcUrl
                audioLink = completeUrl
                // audioLink is kept so the balloon's play button can start the same file again
                // later.
                viewModel.play(audioLink)
            }else if (itemType.startsWith("application",true)) {

                val pdf = "https://assets.example/" + srcUrl


                val bundle = bundleOf(
                    "pdf_url" to pdf
                )

                val intent = Intent(requireActivity(), PdfRenderActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)


            }
        }
        adapter.setLikedComments(QASectionActivity.upVotes)

        // Question media: unlike the reply listener above, these prefix checks are case-sensitive.
        // Any type that is not audio, application or image is downloaded, and images do nothing.
        mediaAdapter.setOnItemClickListener { view, data ->
            if (data.itemType.startsWith("audio")) {
                val completeUrl = "https://assets.example/" + data.linkToAppend
                audioLink = completeUrl
                viewModel.play("https://assets.example/" + data.linkToAppend)
            } else if (data.itemType.startsWith("application")) {

                val pdf = "https://assets.example/" + data.linkToAppend


                val bundle = bundleOf(
                    "pdf_url" to pdf
                )

                val intent = Intent(requireActivity(), PdfRenderActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            } else if (!data.itemType.startsWith("image")) {
                // The file name is the last path segment, split at its last dot. For example,
                // "docs/report.v2.xlsx" gives the name "report.v2" and the extension "xlsx".
                val name = data.linkToAppend.substringAfterLast('/')
                QAFileDownloader.downloadFile(name.substringBeforeLast('.'), "https://assets.example/" + data.linkToAppend, requireContext(), name.substringAfterLast('.'))
            }
        }

        // Toggles a reply upvote. The request carries the reply id and questionID, or qID when
        // questionID is blank, and the result arrives through castedUpVote.
        adapter.setOnItemClickListener { view, data ->
            requestedCommentID = data.id
            shouldAdd = !QASectionActivity.upVotes.contains(data.id)
            isUpdateRequested = true
            viewModel.castUpvote(
                RequestUpvoteComment(
                    data.id,
                    if (questionID.trim().isEmpty()) qID else questionID
                )
            )
        }
        // The activity's selectedQuestionID gets qID, while the bundle carries questionID.
        binding.btnCreateReply.setOnClickListener {
            QASectionActivity.selectedQuestionID = qID
            val bundle =
                bundleOf(
                    QASectionActivity.Companion.KEYS.QA_DETAILS_QUESTION_ID.toString() to questionID
                )
            (requireActivity() as QASectionActivity).routeTo(
                QASectionActivity.Companion.FragType.CREATE_COMMENT,
                params = bundle
            )
        }
        // Emissions with an empty id are skipped. The reply button shows only when the status is
        // not "COMPLETED", there is at least one answer, and the author id equals the current
        // user's id. For example, an open question with 2 answers asked by this user shows it, and
        // the same question with 0 answers hides it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.questionDetails.collect { res ->
                if (res.id.length > 0) {
                    val answerCount = res.answers
                    questionAskedBy = res.studentId.id
                    isStatusNotComplete = res.status != "COMPLETED"
                    adapter.setQuestionCompleted(res.status == "COMPLETED")
                    questionOwner = res.studentId.id == P.getUserId(requireContext())
                    if (isStatusNotComplete && answerCount > 0 && questionOwner) {
                        binding.btnCreateReply.visibility = View.VISIBLE
                    } else {
                        binding.btnCreateReply.visibility = View.GONE
                    }
                    isCompleted = (res.status == "COMPLETED")
                    loadQuestionDetails(res)
                    // Comments are fetched only after the details are applied, so isCompleted is
                    // already set when the comment collector decides whether to show the edit
                    // icon.
                    viewModel.getComment(qID)
                }

            }
        }

        // The emission is a list of bookmarked question ids. An empty list is ignored, so the icon
        // keeps whatever loadQuestionDetails or an earlier emission set.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.updatedBookmarks.collect { bookmark ->
                if (bookmark.isNotEmpty()) {
                    val finalID = (if (qID != "") qID else "")
                    // questionID is checked when present, and qID only when questionID is empty.
                    val doesContain =
                        bookmark.contains(if (questionID == "") finalID else questionID)
                    if (doesContain) {
                        binding.ivSavedPic.apply {
                            load(R.drawable.ic_selected_saved)

                        }

                    } else {
                        binding.ivSavedPic.apply {
                            load(R.drawable.ic_unselected_saved)

                        }

                    }
                }
            }
        }


        viewLifecycleOwner.lifecycleScope.launch {
            // notifyDataSetChanged follows submitList, so the whole list redraws even when the
            // differ finds no changes.
            viewModel.comments.collect { data ->
                Lg.d("NOIDEA","debug comments -> " + data)
                adapter.differ.submitList(data)
                adapter.notifyDataSetChanged()
                // Editing is offered only while the question is not completed and has no replies
                // yet.
                if (!isCompleted && data.isEmpty()) {
                    binding.ivEdit.visibility = View.VISIBLE
                } else {
                    binding.ivEdit.visibility = View.GONE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The emission is the full list of reply ids the user has upvoted. It replaces the
            // activity's shared list and then refreshes the vote icons.
            viewModel.castedUpVote.collect { comment ->
                if (isUpdateRequested) {
                    QASectionActivity.upVotes.clear()
                    QASectionActivity.upVotes.addAll(comment)

                    // The adapter gets its own copy, so it does not hold the same list object that
                    // the next clear() above empties.
                    val clonedList = ArrayList<String>().apply { addAll(comment) }

                    adapter.setLikedComments(clonedList)
                    adapter.notifyDataSetChanged()
                    // Comments are refetched by qID, but only when questionID is non-blank.
                    if (questionID.trim().toString() != "") {
                        viewModel.getComment(qID)
                    }
                    isUpdateRequested = false
                }
            }
        }


        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLoading.collect { isLoading ->
                if (isLoading) {
                    binding.pb.visibility = View.VISIBLE
                } else {
                    binding.pb.visibility = View.GONE
                }
            }
        }


        viewLifecycleOwner.lifecycleScope.launch {
            // The count moves by at most one, based on the previous and new liked state. For
            // example, with 5 likes: liked then unliked gives 4, unliked then liked gives 6, and
            // no change keeps 5.
            viewModel.isQuestionLiked.collect { res ->
                if (res != null && isQuestionLikeRequested) {
                    isQuestionLikeRequested = false

                    totalLikes = if (isQuestionLiked && !res.isLiked) totalLikes - 1
                    else if (!isQuestionLiked && res.isLiked) totalLikes + 1
                    else totalLikes

                    // The label is "Upvote" for 0 or 1 and "Upvotes" above 1.
                    binding.tvTotalCount.text =
                        "$totalLikes ${if (totalLikes > 1) "Upvotes" else "Upvote"}"

                    if (res.isLiked) {
                        isQuestionLiked = true
                        binding.ivLike.apply {
                            load(R.drawable.ic_liked_qa)

                        }
                    } else {
                        isQuestionLiked = false
                        binding.ivLike.apply {
                            load(R.drawable.ic_unliked_qa)

                        }
                    }
                }
            }
        }
        return binding.root
    }


    /**
     * Returns true only when the list is not empty, its first comment belongs to qID, the question
     * is not completed, and at least one comment has userType "Admin".
     */
    private fun featureCheckIfReplyAllowed(commentList: List<Comment>): Boolean {
        if (commentList.isEmpty()) return false
        if (qID != commentList[0].questionId || isCompleted) return false
        val data = commentList.filter { it.userType == "Admin" }
        Lg.d("NOIDEA","teacher said ->" + data)
        return data.isNotEmpty()
    }

    /**
     * Builds the audio preview popup so that only the Close button ends it. Outside touches,
     * overlay clicks, clicking the balloon and pausing the lifecycle all leave it open.
     */
    private fun balloonInit() {
        ballonForPreview = Balloon.Builder(requireContext())
            .setLayout(R.layout.layout_audio_preview)
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setWidth(BalloonSizeSpec.WRAP)
            .setHeight(BalloonSizeSpec.WRAP)
            .setCornerRadius(4f)
            .setLifecycleOwner(viewLifecycleOwner)
            .setOverlayShape(BalloonOverlayEmpty)
            .setOverlayColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black_80
                )
            )
            .setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
            .setBalloonAnimation(BalloonAnimation.CIRCULAR)
            .setDismissWhenClicked(false)
            .setDismissWhenTouchOutside(false)
            .setDismissWhenOverlayClicked(false)
            .setDismissWhenLifecycleOnPause(false)
            .build()

        val tvTime =
            ballonForPreview.getContentView().findViewById<TextView>(R.id.tvTime)
        val tvProgress =
            ballonForPreview.getContentView().findViewById<TextView>(R.id.tvProgress)
        val ivPlayIcon =
            ballonForPreview.getContentView().findViewById<ImageView>(R.id.ivPlayIcon)
        val ivMic =
            ballonForPreview.getContentView().findViewById<ImageView>(R.id.ivMic)
        val pb = ballonForPreview.getContentView().findViewById<ProgressBar>(R.id.ProgressBar)
        val btnDelete =
            ballonForPreview.getContentView().findViewById<Button>(R.id.btnDelete)
        val btnAdd = ballonForPreview.getContentView().findViewById<Button>(R.id.btnAdd)
        // The shared preview layout is reused for playback only, so the mic, delete and time views
        // are hidden and the add button becomes Close.
        ivMic.visibility = View.GONE
        btnDelete.visibility = View.GONE
        tvTime.visibility = View.GONE
        btnAdd.text = "Close"
        // Runs on every dismissal. It restores the player flags and the progress display so the
        // next preview starts from zero.
        ballonForPreview.setOnBalloonDismissListener {
            playerStatus = PlayerStatus.REQUESTED_RESET
            helperFlag = null
            isPlayerPaused = false
            pb.progress = 0
            tvTime.text = "00:00"
            tvProgress.text = "00:00/00:00"
            ivPlayIcon.apply {
                load(R.drawable.ic_play_circle_qa)
            }
        }
        // Stops playback before dismissing, and the dismiss listener then resets the rest of the
        // state.
        btnAdd.setOnClickListener {
            if (ballonForPreview.isShowing) {
                helperFlag = null
                playerStatus = PlayerStatus.REQUESTED_RESET
                viewModel.musicPlayer.requestStop()
                ballonForPreview.dismiss()
            }
        }

        // Has three cases. Playing pauses it. Not playing and never paused starts audioLink from
        // scratch. Not playing after a pause resumes through pauseResume, which is used for both
        // pausing and resuming.
        ivPlayIcon.setOnClickListener {
            if (viewModel.musicPlayer.isPlaying) {
                playerStatus = PlayerStatus.PAUSED
                isPlayerPaused = true
                ivPlayIcon.apply {
                    load(R.drawable.ic_play_circle_qa)
                }
                viewModel.musicPlayer.pauseResume()
            } else {
                ivPlayIcon.apply {
                    load(R.drawable.ic_pause_circle_qa)
                }
                if (!isPlayerPaused) {
                    playerStatus = PlayerStatus.PLAYING
                    viewModel.musicPlayer.playSound(audioLink)

                } else {
                    // After a pause, playerStatus is PAUSED, so this switches it to PLAYING.
                    playerStatus =
                        (if (playerStatus == PlayerStatus.PLAYING) PlayerStatus.PAUSED else PlayerStatus.PLAYING)
                    isPlayerPaused = false
                    viewModel.musicPlayer.pauseResume()
                }
            }
        }
    }

    /**
     * Both click listeners capture this res, so bookmark and like requests always target the
     * question that was loaded last.
     */
    private fun loadQuestionDetails(res: Question) {
        if (res.isBookmarked) {
            binding.ivSavedPic.apply {
                load(R.drawable.ic_selected_saved)
            }
        } else {
            binding.ivSavedPic.apply {
                load(R.drawable.ic_unselected_saved)
            }
        }
        binding.ivSavedPic.setOnClickListener {
            viewModel.postBookmark(
                RequestBookmark(
                    res.id,
                    P.getUserId(requireContext())
                )
            )
        }
        if (res.isLiked) {
            binding.ivLike.apply {
                load(R.drawable.ic_liked_qa)
            }
            isQuestionLiked = true
        } else {
            isQuestionLiked = false
            binding.ivLike.apply {
                load(R.drawable.ic_unliked_qa)
            }
        }
        // totalLikes is reset to the server count here, and it is the base that later like
        // responses adjust.
        totalLikes = res.likes
        binding.tvTotalCount.text = "${res.likes} ${if (res.likes > 1) "Upvotes" else "Upvote"}"
        binding.ivLike.setOnClickListener {
            isQuestionLikeRequested = true
            viewModel.postLikeToQuestion(RequestLikeQuestion(res.id))
        }
        binding.tvName.text = res.studentId.name
        binding.tvTime.text = getDisplayableDate(res.createdAt)
        binding.tvReplyBody.text = res.questionDescription
        // images first, then documents, then everything else
        val data = res.media.mapIndexed { index, media ->
            MediaDetails(index + 1, media.mediaType, media, media.mediaUrl)

        }.sortedWith(
            compareBy(
                {
                    // Each MediaDetails gets index + 1 from the server order. The sort is stable,
                    // so items of equal rank keep that order: [audio, image, pdf] becomes
                    // [image(2), pdf(3), audio(1)].
                    if (it.itemType.contains("image", true)) 0
                    else if (it.itemType.contains("application",true)) 1
                    else 2
                },
            )
        )
        Log.e(TAG, "loadQuestionDetails: "+data )
        mediaAdapter.differ.submitList(data)
        mediaAdapter.notifyDataSetChanged()
    }


    /**
     * Tells the activity that the Q&A list is current again once this fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        Lg.d("NOIDEA","onDestroy")
        QASectionActivity.currFrag = QASectionActivity.Companion.FragType.QA_SECTION


    }

    /**
     * Below API 26 the input must match the millisecond pattern with a literal Z exactly. Parsing
     * then uses UTC, output uses the device's default zone, and a mismatch throws. From API 26 any
     * ISO zoned string is accepted and formatted in its own zone.
     */
    fun getDisplayableDate(isoDate: String): String {
        return if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")

            // Parse the input into a Date object
            val date = formatter.parse(isoDate)!!

            // Format it now in desired format

            val outputFormatter = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
            outputFormatter.format(date)
        } else {
            val formatter = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.getDefault())
            ZonedDateTime.parse(isoDate).format(formatter)
        }
    }

    /**
     * Hides the progress bar, so a load still running while paused leaves no spinner on screen.
     */
    override fun onPause() {
        super.onPause()
        Lg.d("NOIDEA","Pause")
        isAllowed = false
        binding.pb.visibility = View.GONE
    }

    /**
     * Clears the header text, the view model's comments and both lists, so a later view does not
     * briefly show this question's data.
     */
    private fun viewReset() {
        Lg.d("NOIDEA","viewReset")
        binding.tvName.text = ""
        binding.tvTime.text = ""
        viewModel.resetComments()
        adapter.differ.submitList(emptyList())
        adapter.notifyDataSetChanged()
        mediaAdapter.differ.submitList(emptyList())
        mediaAdapter.notifyDataSetChanged()
    }

    /**
     * The binding is still assigned, so its views can be touched after super. Clearing
     * isQuestionLikeRequested means a like response that arrives later is not applied to the next
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Lg.d("NOIDEA","DETAILS VIEW RESET")
        binding.btnCreateReply.visibility = View.GONE
        isQuestionLikeRequested = false
        viewReset()

    }
}
