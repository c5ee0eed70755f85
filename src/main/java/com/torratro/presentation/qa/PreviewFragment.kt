/*
 * Shows a read-only preview of a question before it is posted: the user's name, the question body
 * from the arguments, today's date and a list of attached media. The attachments come from an
 * activity-scoped view model flow, either the edit screen's or the new-question one as chosen by
 * the companion flag isEdit, and are mapped to MediaDetails for MediaAdapter. Tapping an audio
 * item stores its link and opens a balloon player built in onViewCreated, while tapping an
 * application item opens PdfRenderActivity. The balloon drives the music player held by
 * QASectionViewModel and redraws its progress and play/pause icon from that player's duration
 * flow.
 */
package com.torratro.presentation.qa

import android.content.Intent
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

import coil.Coil
import coil.request.ImageRequest

import com.torratro.R
import com.torratro.databinding.LayoutPreviewBinding
import com.torratro.domain.models.Media
import com.torratro.domain.models.MediaDetails
import com.torratro.domain.models.SelectedFile
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.presentation.qa.pdf.PdfRenderActivity
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayEmpty

import dagger.hilt.android.AndroidEntryPoint

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Naming the base class in the Hilt annotation makes Hilt_PreviewFragment extend
 * RoundedBottomSheet, which supplies dismiss().
 */
@AndroidEntryPoint(RoundedBottomSheet::class)
class PreviewFragment : Hilt_PreviewFragment() {
    private var uploadedFile: ArrayList<SelectedFile>? = null
    /**
     * Both view models are activity-scoped, so they hold the files the question screens already
     * uploaded.
     */
    private val viewModel: QANewViewModel by activityViewModels()
    private val editQuestionViewModel: EditQuestionViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated; the media click handler relies on it, which holds because item
     * clicks only arrive once the view exists.
     */
    private lateinit var ballonForPreview: Balloon
    /**
     * Empty until an audio item is tapped; the play button passes whatever link was set last to
     * playSound.
     */
    private var audioLink = ""
    /**
     * Tells a paused track from a stopped one: when the player is not playing, true means resume
     * and false means start audioLink from the beginning.
     */
    private var isPlayerPaused = false
    private lateinit var mediaAdapter: MediaAdapter
    private lateinit var binding: LayoutPreviewBinding
    var isAllowed = true
    /**
     * Bound to the bar inside the balloon layout and driven by the player's duration flow.
     */
    lateinit var progressBar: ProgressBar
    private var questionBody: String? = null

    companion object {
        val TAG = "QA Preview Fragment"
        private const val QA_PREVIEW_FRAGMENT_TAG = "QAPreviewFragmentTag"
        /**
         * Process-wide flag set by the caller before showing the preview; it is cleared on first
         * read, so the next preview defaults to the new-question files.
         */
        var isEdit = false
        /**
         * Even the default empty Bundle makes arguments non-null, so onCreateView binds the header
         * and the list for instances built here; a missing questionBody key shows empty text.
         */
        fun newInstance(
            args: Bundle = bundleOf()
        ): PreviewFragment {
            Lg.i(TAG, " $TAG newInstance ")
            val fragment = PreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val qaSectionViewModel: QASectionViewModel by activityViewModels()
    private var tvProgress: TextView? = null
    private var handler: Handler? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = LayoutPreviewBinding.inflate(inflater, container, false)
        handler = Handler(Looper.getMainLooper())

        mediaAdapter = MediaAdapter()
        // Items are dispatched by MIME-type prefix, e.g. "audio/mpeg" opens the balloon player,
        // "application/pdf" opens the PDF viewer and "image/png" does nothing.
        mediaAdapter.setOnItemClickListener { view, item ->
            if (item.itemType.startsWith("audio")) {
                // The item keeps only a relative path, so the base URL is prefixed here, just as
                // in the mapping below.
                audioLink = "https://assets.example/" + item.linkToAppend
                // Only shows the player; nothing plays until the play icon is tapped.
                ballonForPreview.showAtCenter(binding.root)
            } else if (item.itemType.startsWith("application")) {
                // The full PDF address is handed to PdfRenderActivity under the "pdf_url" extra.
                val bundle =
                    bundleOf("pdf_url" to "https://assets.example/" + (item.linkToAppend))
                val intent = Intent(requireActivity(), PdfRenderActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        uploadedFile = QASectionActivity.questionUploadedFile
        questionBody = QASectionActivity.questionBody
        if (arguments != null) {
            binding.tvUserName.text = P.getName(requireContext())
            binding.tvReplyBody.text = requireArguments().getString("questionBody").orEmpty()
            binding.tvTime.text = getFormattedDateFromMillis(System.currentTimeMillis())
            with(binding) {
                rvMedia.layoutManager = LinearLayoutManager(requireContext())
                rvMedia.adapter = mediaAdapter

                btnClose.setOnClickListener {
                    isAllowed = false
                    dismiss()
                }
            }
        }

        // Runs in the fragment's lifecycle scope rather than the view's, so collection lasts until
        // the fragment itself is destroyed.
        lifecycleScope.launch {
            // In edit mode the files come from the edit screen's view model; the flag is consumed once
            if (isEdit) {
                isEdit = false
                // Each uploaded file becomes one MediaDetails whose id is its 1-based position,
                // e.g. the third file gets id 3; mediaUrl holds the full address while
                // linkToAppend keeps the relative path for the click handler.
                editQuestionViewModel.uploadedFiles.collectLatest { files ->
                    val uploadedMediaDetailsList = files.mapIndexed { index, uploadedFile ->
                        MediaDetails(
                            id = index + 1,
                            itemType = uploadedFile.fileType,
                            data = Media(
                                id = null,
                                mediaType = uploadedFile.fileType,
                                mediaUrl = "https://assets.example/" + uploadedFile.uploadedFilePath
                            ),
                            linkToAppend = uploadedFile.uploadedFilePath,
                            extraParam = "PreviewFragment"
                        )
                    }
                    // The adapter's differ compares this list with the current one, so each new
                    // emission only updates the rows that changed.
                    mediaAdapter.differ.submitList(uploadedMediaDetailsList)
                }
            } else {
                // Same mapping as the edit branch, fed from the new-question view model instead.
                viewModel.uploadedFiles.collectLatest { files ->
                    val mediaDetailsList = files.mapIndexed { index, uploadedFile ->
                        MediaDetails(
                            id = index + 1,
                            itemType = uploadedFile.fileType,
                            data = Media(
                                id = null,
                                mediaType = uploadedFile.fileType,
                                mediaUrl = "https://assets.example/" + uploadedFile.uploadedFilePath
                            ),
                            linkToAppend = uploadedFile.uploadedFilePath,
                            extraParam = "PreviewFragment"
                        )
                    }
                    mediaAdapter.differ.submitList(mediaDetailsList)
                }
            }
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Returns the activity's current-fragment marker to the QA section once the preview is
        // gone.
        QASectionActivity.currFrag = QASectionActivity.Companion.FragType.QA_SECTION
    }

    /**
     * Formats as a two-digit day, full month name and four-digit year in the device locale;
     * onCreateView passes the current time, so the preview shows today as the post date.
     */
    private fun getFormattedDateFromMillis(millis: Long): String {
        val sdf =
            SimpleDateFormat(
                "dd MMMM yyyy",
                Locale.getDefault()
            )
        val date = Date(millis)
        return sdf.format(date)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All automatic dismissals are turned off, so only the Close button hides the balloon; it
        // is tied to viewLifecycleOwner rather than the fragment.
        ballonForPreview = Balloon.Builder(requireContext())
            .setLayout(R.layout.layout_audio_preview)
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setWidth(BalloonSizeSpec.WRAP)
            .setHeight(BalloonSizeSpec.WRAP)
            .setCornerRadius(4f)
            .setLifecycleOwner(viewLifecycleOwner)
            .setOverlayShape(BalloonOverlayEmpty)
            .setOverlayColor(ContextCompat.getColor(requireContext(), R.color.black_80))
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            .setBalloonAnimation(BalloonAnimation.CIRCULAR)
            .setDismissWhenClicked(false).setDismissWhenTouchOutside(false)
            .setDismissWhenOverlayClicked(false).setDismissWhenLifecycleOnPause(false)
            .build()
        // The audio recording layout is reused, so its time label, mic icon and delete button are
        // hidden and the add button is relabelled Close.
        val tvTimeEmbedded =
            ballonForPreview.getContentView().findViewById<TextView>(R.id.tvTime)
        val ivMicEmbedded =
            ballonForPreview.getContentView().findViewById<ImageView>(R.id.ivMic)
        val tvProgressEmbedded =
            ballonForPreview.getContentView().findViewById<TextView>(R.id.tvProgress)
        val ivPlayerEmbedded =
            ballonForPreview.getContentView().findViewById<ImageView>(R.id.ivPlayIcon)
        progressBar =
            ballonForPreview.getContentView().findViewById<ProgressBar>(R.id.ProgressBar)
        val btnDelete =
            ballonForPreview.getContentView().findViewById<Button>(R.id.btnDelete)
        val btnAdd =
            ballonForPreview.getContentView().findViewById<Button>(R.id.btnAdd)
        tvTimeEmbedded.visibility = View.GONE
        ivMicEmbedded.visibility = View.GONE
        btnDelete.visibility = View.GONE
        btnAdd.text = "Close"
        // Stopping and resetting the player, then clearing the pause flag, makes the next audio
        // item start from the beginning instead of resuming.
        btnAdd.setOnClickListener {
            qaSectionViewModel.musicPlayer.requestStop()
            qaSectionViewModel.musicPlayer.reset()
            isPlayerPaused = false
            ballonForPreview.dismiss()
        }
        // The icon is swapped right away through Coil, ahead of the player's own state; the
        // duration flow below later redraws it from isPlaying.
        ivPlayerEmbedded.setOnClickListener {
            if (qaSectionViewModel.musicPlayer.isPlaying) {
                isPlayerPaused = true
                Coil.imageLoader(ivPlayerEmbedded.context).enqueue(
                    ImageRequest.Builder(ivPlayerEmbedded.context)
                        .data(R.drawable.ic_play_circle_qa)
                        .target(ivPlayerEmbedded)
                        .build()
                )
                qaSectionViewModel.musicPlayer.pauseResume()
            } else {
                Coil.imageLoader(ivPlayerEmbedded.context).enqueue(
                    ImageRequest.Builder(ivPlayerEmbedded.context)
                        .data(R.drawable.ic_pause_circle_qa)
                        .target(ivPlayerEmbedded)
                        .build()
                )
                // Example: first tap plays audioLink; a tap while playing pauses and sets the
                // flag; the next tap sees the flag, clears it and resumes instead of restarting.
                if (!isPlayerPaused) {
                    qaSectionViewModel.musicPlayer.playSound(
                        audioLink
                    )
                } else {
                    isPlayerPaused = false
                    qaSectionViewModel.musicPlayer.pauseResume()
                }
            }
        }
        // Collected in the view's lifecycle scope, so updates stop when the view is destroyed;
        // collectLatest drops an update still in progress when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            qaSectionViewModel.musicPlayer.playerDuration.collectLatest {
                Log.e(
                    QASectionFragment.TAG,
                    "balloonInit: ${it.currentPositionText}"
                )
                progressBar.progress = it.currentPosition
                tvProgressEmbedded.text =
                    it.currentPositionText.takeIf { it.isNotEmpty() }
                        ?: "00:00 / 00:00"
                progressBar.progress = it.currentPosition
                // The bar's maximum follows the track duration, so progress is measured in the
                // same units as currentPosition.
                progressBar.max = it.duration
                // The icon follows the player's real state, undoing the tap handler's icon if
                // playback did not change as expected.
                if (it.isPlaying) {
                    Coil.imageLoader(ivPlayerEmbedded.context).enqueue(
                        ImageRequest.Builder(ivPlayerEmbedded.context)
                            .data(R.drawable.ic_pause_circle_qa)
                            .target(ivPlayerEmbedded)
                            .build()
                    )
                } else {
                    Coil.imageLoader(ivPlayerEmbedded.context).enqueue(
                        ImageRequest.Builder(ivPlayerEmbedded.context)
                            .data(R.drawable.ic_play_circle_qa)
                            .target(ivPlayerEmbedded)
                            .build()
                    )
                }
            }
        }
    }
}
