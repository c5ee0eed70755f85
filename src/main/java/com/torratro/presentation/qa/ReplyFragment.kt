/*
 * Collects a student's reply to one question in a bottom sheet: text, plus images (picked then
 * cropped, or captured), PDF or audio files, and voice clips recorded with WaveRecorder. Every
 * file goes to ReplyViewModel.addSelectedFile as not yet uploaded, and the uploaded list flows
 * back through UploadFilesUpdater, while tapping a listed file removes it. Reply builds a
 * RequestAddComment from the text and the completed uploads, and Preview hands them to the
 * activity's preview route in a Bundle. Recording runs as startRecording, then the recording
 * balloon, then the recorder's STOP state opening the preview balloon, whose Add button queues the
 * clip.
 */
package com.torratro.presentation.qa

import android.Manifest
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.github.squti.androidwaverecorder.RecorderState
import com.github.squti.androidwaverecorder.WaveRecorder
import com.karumi.dexter.Dexter
import com.torratro.R
import com.torratro.databinding.LayoutReplyBinding
import com.torratro.domain.models.Media
import com.torratro.domain.models.RequestAddComment
import com.torratro.domain.models.UploadFile
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.helpers.getFile
import com.torratro.helpers.getFileForRecording
import com.torratro.helpers.mimeType
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Bottom sheet for answering a question: the reply text plus picked, captured or recorded files,
 * which ReplyViewModel uploads as soon as they are added. Posting sends only the finished uploads;
 * the sheet closes when the new comment comes back (CommentCollector), and QASectionActivity then
 * reloads the comments.
 */
@AndroidEntryPoint(RoundedBottomSheet::class)
class ReplyFragment : Hilt_ReplyFragment() {
    internal lateinit var binding: LayoutReplyBinding

    internal lateinit var fileAdapter: FilesAdapter
    internal lateinit var progressBar: ProgressBar
    /**
     * Assigned in initLaunchers; launch calls go through ?. so they do nothing before that.
     */
    internal var cropImageLauncher: ActivityResultLauncher<CropImageContractOptions>? = null

    /**
     * activityViewModels returns the instances owned by the host activity, so the comment flow,
     * loading flag and musicPlayer are shared with anything else in that activity asking for the
     * same types.
     */
    internal val qaSectionViewModel: QASectionViewModel by activityViewModels()
    internal val viewModel: ReplyViewModel by activityViewModels()
    private lateinit var tvTime: TextView

    /**
     * Latest elapsed time reported by the recorder through onTimeElapsedInMillis.
     */
    private var audioClipLengthMillis: Long = 0L
    /**
     * Assigned only in startRecording, so the recording balloon's buttons depend on startRecording
     * having run first.
     */
    private lateinit var waveRecorder: WaveRecorder

    internal lateinit var ballonForRecording: Balloon
    private lateinit var ballonForPreview: Balloon
    private lateinit var uploadTypeSelectorBallon: Balloon

    private var selectedFileType: UploadFileType? = null
    /**
     * True while the preview clip is paused, so the next play tap resumes it instead of starting
     * over.
     */
    private var isPlayerPaused = false

    /**
     * Resolved in onViewCreated and sent as questionId with each reply.
     */
    private var questionID = ""
    internal var isRequested = false
    /**
     * The current take's file; startRecording replaces it, and the preview's play and Add buttons
     * read it.
     */
    private var recorderFile: File? = null
    /**
     * Set both by the Start/Stop and Close buttons and by the recorder's RECORDING and PAUSE
     * states; onDestroyView stops the recorder only when it is true.
     */
    private var isRecording = false
    private var isPaused = false

    /**
     * One launcher serves both PDF and audio; ballonInit passes the MIME filter on each launch.
     */
    private var pickFileLauncher: ActivityResultLauncher<Array<String>>? = null
    private var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null

    companion object {
        const val TAG = "QA Reply Fragment"

        /**
         * The bundle becomes the fragment's arguments, from which onViewCreated reads
         * QA_DETAILS_QUESTION_ID.
         */
        fun newInstance(args: Bundle): ReplyFragment {
            Lg.i(TAG, " $TAG newInstance ")
            return ReplyFragment().apply {
                arguments = args
            }
        }

        /**
         * The three choices offered by the upload-type chooser in ballonInit.
         */
        enum class UploadFileType {
            Image, Pdf, Audio
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutReplyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The details screen stores the question in QASectionActivity.selectedQuestionID before
        // opening this sheet; the bundle id is used when it is set.
        questionID = arguments?.getString(QASectionActivity.Companion.KEYS.QA_DETAILS_QUESTION_ID.toString())
            ?.takeIf { it.isNotEmpty() } ?: QASectionActivity.selectedQuestionID

        // Registering here happens while the fragment is still CREATED, which
        // registerForActivityResult requires. The recorder and preview balloons are built before
        // any click can open them.
        initLaunchers()
        initRecorder()
        initPreviewDialog()
        fileAdapter = FilesAdapter()
        fileAdapter.setOnItemClickListener { _, item ->
            viewModel.removeFile(item)
        }

        // These three collections run in the fragment's lifecycleScope, not the view's, so they
        // last until the fragment itself is destroyed. Each collector receives this fragment to
        // act on.
        lifecycleScope.launch {
            qaSectionViewModel.comment.collect(CommentCollector(this@ReplyFragment))
        }
        lifecycleScope.launch {
            val uploadFilesUpdater = UploadFilesUpdater(this@ReplyFragment)
            // collectLatest drops an update still being applied when a newer list arrives, so only
            // the latest file list ends up shown.
            viewModel.uploadedFiles.collectLatest { uploadFilesUpdater.invoke(it) }
        }
        lifecycleScope.launch {
            qaSectionViewModel.isLoading.collect(ReplyProgressVisibilityCollector(this@ReplyFragment))
        }

        // The permission is checked on every tap, and ReplyRecordingPermissionListener decides
        // what follows a grant.
        binding.ivRecordAudio.setOnClickListener {
            Dexter.withContext(requireContext())
                .withPermission(Manifest.permission.RECORD_AUDIO)
                .withListener(ReplyRecordingPermissionListener(this))
                .check()
        }
        binding.ivCaptureImage.setOnClickListener {
            Dexter.withContext(requireContext())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(ReplyCropImagePermissionListener(this))
                .check()
        }
        binding.ivUploadFile.setOnClickListener {
            // Shows the type chooser above the upload icon; its options are wired in ballonInit at
            // the end of this method.
            uploadTypeSelectorBallon.showAlignTop(binding.ivUploadFile)
        }

        binding.rvSelectedFiles.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSelectedFiles.adapter = fileAdapter
        binding.btnReply.setOnClickListener {
            // Blank or whitespace-only text stops here with a toast, and nothing is sent.
            val replyText = binding.etReply.text.toString().trim()
            if (replyText.isEmpty()) {
                Toast.makeText(requireContext(), "Please input reply Text", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Only files whose upload has completed are sent.
            val mediaFiles =
                viewModel.uploadedFiles.value
                    .filter { it.isUploadCompleted }
                    .map { media ->
                        Media(
                            id = null,
                            mediaType = media.fileType,
                            mediaUrl = media.uploadedFilePath
                        )
                    }
            // userType is always the Student name, and media is empty when no upload has completed
            // yet.
            val reqModel =
                RequestAddComment(
                    media = mediaFiles,
                    questionId = questionID,
                    reply = binding.etReply.text.toString(),
                    userId = P.getUserId(requireContext()),
                    userType = QASectionActivity.Companion.UserType.Student.name
                )
            // isRequested lets CommentCollector tell that the new comment came from this sheet.
            isRequested = true
            qaSectionViewModel.addComment(reqModel)
        }
        binding.btnPreview.setOnClickListener {
            if (binding.etReply.text.toString().trim().isEmpty()) {
                Toast.makeText(requireContext(), "Reply text can not be empty", Toast.LENGTH_LONG).show()
            } else {
                // Keys keep each file's position in the whole list. With [done, pending, done] the
                // bundle holds media_0 and media_2, and media_total is 2.
                val bundle = bundleOf()
                var total = 0
                viewModel.uploadedFiles.value.forEachIndexed { index, elem ->
                    if (elem.isUploadCompleted) {
                        bundle.putString("media_$index", elem.uploadedFilePath)
                        total++
                    }
                }
                // media_total counts only completed files; questionBody holds the reply text
                // untrimmed.
                bundle.putInt("media_total", total)
                bundle.putString("questionBody", binding.etReply.text.toString())
                (requireActivity() as QASectionActivity).routeTo(
                    fragType = QASectionActivity.Companion.FragType.PREVIEW,
                    params = bundle,
                )
            }
        }
        // The chooser's options call the launchers set up by initLaunchers above.
        ballonInit()
    }

    /**
     * Builds the upload-type chooser. Each option closes the chooser if it is open, records
     * selectedFileType and opens a picker: the photo picker limited to images, or the document
     * picker filtered to PDF or to any audio type.
     */
    private fun ballonInit() {
        uploadTypeSelectorBallon =
            Balloon
                .Builder(requireContext())
                .setLayout(R.layout.layout_pop_up)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPosition(0.5f)
                .setWidth(BalloonSizeSpec.WRAP)
                .setHeight(BalloonSizeSpec.WRAP)
                .setCornerRadius(4f)
                .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
                .setBalloonAnimation(BalloonAnimation.CIRCULAR)
                .setLifecycleOwner(viewLifecycleOwner)
                .build()

        val ivImageFile: ImageView = uploadTypeSelectorBallon.getContentView().findViewById(R.id.ivImageFile)
        val ivTextFile: ImageView = uploadTypeSelectorBallon.getContentView().findViewById(R.id.ivTextFile)
        val ivAudioFile: ImageView = uploadTypeSelectorBallon.getContentView().findViewById(R.id.ivAudioFile)
        ivImageFile.setOnClickListener {
            if (uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            selectedFileType = UploadFileType.Image
            pickImageLauncher?.launch(
                PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    .build(),
            )
        }
        ivTextFile.setOnClickListener {
            selectedFileType = UploadFileType.Pdf
            if (uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            pickFileLauncher?.launch(arrayOf("application/pdf"))
        }
        ivAudioFile.setOnClickListener {
            selectedFileType = UploadFileType.Audio
            if (uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            pickFileLauncher?.launch(arrayOf("audio/*"))
        }
    }

    internal fun makeToast() {
        binding.etReply.text.clear()
        Toast.makeText(requireContext(), "Reply posted", Toast.LENGTH_LONG).show()
    }

    /**
     * A picked or captured file is queued as not yet uploaded; ReplyViewModel marks it completed
     * once the upload finishes.
     */
    private fun addFile(file: File, fileType: String) {
        // uploadedFilePath starts empty; btnReply and Preview read it only from entries marked
        // completed.
        viewModel.addSelectedFile(
            UploadFile(
                id = System.currentTimeMillis(),
                fileName = file.name,
                uploadedFilePath = "",
                fileType = fileType,
                selectedFile = file,
                isUploadCompleted = false
            )
        )
    }

    /**
     * Registers the three result launchers. The image flow chains pickImageLauncher into
     * cropImageLauncher, which calls addFile, while pickFileLauncher calls addFile directly.
     */
    private fun initLaunchers() {
        cropImageLauncher =
            registerForActivityResult(
                CropImageContract(),
            ) { result ->
                if (result.isSuccessful) {
                    // A cancelled or failed crop is ignored with no message.
                    val uriContent = result.uriContent
                    Log.e(TAG, "initLaunchers: $uriContent")
                    if (uriContent != null) {
                        // The File from getFile is queued only when it holds data; a zero-length
                        // file gets a toast instead.
                        val file = requireContext().getFile(uriContent)
                        if (file.length() == 0L) {
                            Toast.makeText(requireContext(), "Crop Image failed. Try again.", Toast.LENGTH_LONG).show()
                        } else {
                            addFile(file, requireContext().contentResolver.mimeType(uriContent))
                        }
                    }
                }
            }

        pickFileLauncher =
            registerForActivityResult(
                ActivityResultContracts.OpenDocument(),
            ) { uri ->
                if (uri != null) {
                    // Unlike cropped images, documents are queued without a length check, typed by
                    // the MIME type the content resolver reports.
                    val file = requireContext().getFile(uri)
                    addFile(file, requireContext().contentResolver.mimeType(uri))
                }
            }

        pickImageLauncher =
            registerForActivityResult(
                ActivityResultContracts.PickVisualMedia(),
            ) { uri ->
                if (uri != null) {
                    // Picked images pass through the cropper; only the cropped result is queued.
                    val cropImageOptions =
                        CropImageOptions(
                            guidelines = CropImageView.Guidelines.ON,
                            outputCompressFormat = Bitmap.CompressFormat.PNG
                        )
                    // The cropper writes PNG with guidelines shown, and its result comes back to
                    // cropImageLauncher's callback above.
                    cropImageLauncher?.launch(
                        CropImageContractOptions(
                            uri = uri,
                            cropImageOptions = cropImageOptions,
                        ),
                    )
                }
            }
    }

    /**
     * Creates the cache folder and builds the recording balloon once per view. The balloon ignores
     * taps outside and on the overlay and stays open through pause, so only its own buttons close
     * it.
     */
    private fun initRecorder() {
        createFolderInCache()
        ballonForRecording =
            Balloon
                .Builder(requireContext())
                .setLayout(R.layout.layout_audio_start)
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
                .setDismissWhenClicked(false)
                .setDismissWhenTouchOutside(false)
                .setDismissWhenOverlayClicked(false)
                .setDismissWhenLifecycleOnPause(false)
                .build()
        // Kept in a field because the recorder's elapsed-time callback and STOP handler both
        // update it.
        tvTime = ballonForRecording.getContentView().findViewById(R.id.tvTime)
        val btnStartStop: Button = ballonForRecording.getContentView().findViewById(R.id.btnStartStop)
        val btnClose: Button = ballonForRecording.getContentView().findViewById(R.id.btnClose)
        val voice: ImageView = ballonForRecording.getContentView().findViewById(R.id.ivWaveForm)
        val lineImage: View = ballonForRecording.getContentView().findViewById(R.id.ivWaveFormLine)
        // Stopping resets the button to a primary-colored Start and closes the balloon. Starting
        // turns it into a red Stop button and swaps the flat line for the waveform image.
        btnStartStop.setOnClickListener {
            if (isRecording) {
                voice.visibility = View.GONE
                lineImage.visibility = View.VISIBLE
                isRecording = false
                // Stopping leads to the STOP state, which opens the preview.
                waveRecorder.stopRecording()
                btnStartStop.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                btnStartStop.text = "Start"
                tvTime.text = "00:00"
                ballonForRecording.dismiss()
            } else {
                tvTime.text = "00:00"
                voice.visibility = View.VISIBLE
                lineImage.visibility = View.GONE
                isRecording = true
                waveRecorder.startRecording()
                btnStartStop.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.Red))
                btnStartStop.text = "Stop"
            }
        }
        // Closing during a take also stops the recorder, which reaches the STOP state and so opens
        // the preview. The button and timer are reset in either case.
        btnClose.setOnClickListener {
            if (isRecording) {
                isRecording = false
                waveRecorder.stopRecording()
            }
            voice.visibility = View.GONE
            lineImage.visibility = View.VISIBLE
            btnStartStop.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            btnStartStop.text = "Start"
            tvTime.text = "00:00"
            ballonForRecording.dismiss()
        }
    }

    /**
     * Removes the retina_recorder cache folder together with everything in it.
     */
    private fun deleteFolderInCache() {
        val folder = File(requireContext().cacheDir, "retina_recorder")
        if (folder.exists()) {
            folder.deleteRecursively()
        }
    }

    private fun createFolderInCache() {
        val folder = File(requireContext().cacheDir, "retina_recorder")
        if (!folder.exists()) {
            folder.mkdirs()
        }
    }

    /**
     * Minutes and seconds of the recording, e.g. 125000 ms gives "02:05".
     */
    private fun formatTimeUnit(timeInMilliseconds: Long): String =
        try {
            // Seconds are the total seconds minus the whole minutes' worth, and minutes are not
            // wrapped into hours: 3700000 ms gives 61 minutes and 3700 − 3660 = 40 seconds,
            // "61:40".
            String.format(
                Locale.getDefault(),
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)),
            )
        } catch (e: Exception) {
            "00:00"
        }

    /**
     * Builds the clip preview balloon, which like the recording balloon closes only through its
     * buttons. Delete and Add both stop and reset musicPlayer and reset the labels, but only Add
     * queues recorderFile as audio/wav.
     */
    private fun initPreviewDialog() {
        ballonForPreview =
            Balloon
                .Builder(requireContext())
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
                .setDismissWhenClicked(false)
                .setDismissWhenTouchOutside(false)
                .setDismissWhenOverlayClicked(false)
                .setDismissWhenLifecycleOnPause(false)
                .build()
        val ivDurationText: TextView = ballonForPreview.getContentView().findViewById(R.id.tvTime)
        val ivProgressText: TextView = ballonForPreview.getContentView().findViewById(R.id.tvProgress)
        val ivPlayButton: ImageView = ballonForPreview.getContentView().findViewById(R.id.ivPlayIcon)
        progressBar = ballonForPreview.getContentView().findViewById(R.id.ProgressBar)
        val deleteButton: Button = ballonForPreview.getContentView().findViewById(R.id.btnDelete)
        val addButton: Button = ballonForPreview.getContentView().findViewById(R.id.btnAdd)
        deleteButton.setOnClickListener {
            qaSectionViewModel.musicPlayer.requestStop()
            isPlayerPaused = false
            qaSectionViewModel.musicPlayer.reset()
            ivDurationText.text = "00:00"
            ivProgressText.text = "00:00 / 00:00"
            ballonForPreview.dismiss()
        }
        addButton.setOnClickListener {
            ballonForPreview.dismiss()
            qaSectionViewModel.musicPlayer.requestStop()
            isPlayerPaused = false
            qaSectionViewModel.musicPlayer.reset()
            ivDurationText.text = "00:00"
            ivProgressText.text = "00:00 / 00:00"
            recorderFile?.let { file -> addFile(file, "audio/wav") }
        }
        // Three cases: while playing, a tap pauses; after a pause, it resumes; otherwise playback
        // starts from the beginning of recorderFile.
        ivPlayButton.setOnClickListener {
            if (qaSectionViewModel.musicPlayer.isPlaying) {
                isPlayerPaused = true
                ivPlayButton.load(R.drawable.ic_play_circle_qa)
                qaSectionViewModel.musicPlayer.pauseResume()
            } else {
                ivPlayButton.load(R.drawable.ic_pause_circle_qa)
                if (!isPlayerPaused) {
                    qaSectionViewModel.musicPlayer.playSound(requireContext(), Uri.fromFile(recorderFile!!))
                } else {
                    isPlayerPaused = false
                    qaSectionViewModel.musicPlayer.pauseResume()
                }
            }
        }
        // Runs once while the balloon is built, when audioClipLengthMillis is still 0, so the
        // label starts at "00:00".
        ivDurationText.text = formatTimeUnit(audioClipLengthMillis)
        ivProgressText.text = "00:00/00:00"

        // Each playerDuration value goes to PreviewDurationHandler together with the progress
        // label and play icon; collectLatest drops a value still being handled when a newer one
        // arrives.
        lifecycleScope.launch {
            val previewDurationHandler = PreviewDurationHandler(this@ReplyFragment, ivProgressText, ivPlayButton)
            qaSectionViewModel.musicPlayer.playerDuration.collectLatest { previewDurationHandler.invoke(it) }
        }
    }

    /**
     * Prepares a new WaveRecorder for a fresh file but does not start it. Recording begins only
     * when the balloon's Start button calls waveRecorder.startRecording.
     */
    internal fun startRecording() {
        // Each take gets a fresh name, so a new recording never overwrites a queued one.
        recorderFile = requireContext().getFileForRecording("retina_${System.currentTimeMillis()}.wav")
        waveRecorder = WaveRecorder(Uri.fromFile(recorderFile!!), requireContext())
        waveRecorder.configureWaveSettings(RecordingWaveConfig)
        // Alongside the button handlers, this listener keeps isRecording and isPaused in step with
        // the recorder's own state.
        waveRecorder.onStateChangeListener = { state ->
            when (state) {
                RecorderState.RECORDING -> {
                    isRecording = true
                    isPaused = false
                }

                // STOP opens the preview, where the clip can be played, dropped or added.
                RecorderState.STOP -> {
                    tvTime.text = "00:00"
                    ballonForPreview.showAtCenter(binding.root)
                }

                RecorderState.PAUSE -> {
                    isPaused = true
                    isRecording = false
                }
            }
        }
        // Each tick writes the same milliseconds to the balloon timer and to the stored clip
        // length.
        waveRecorder.onTimeElapsedInMillis = {
            tvTime.text = formatTimeUnit(it)
            audioClipLengthMillis = it
        }
    }

    /**
     * The view model is activity-wide, so files queued here are cleared when the sheet goes.
     */
    override fun onDestroyView() {
        // The state listener is removed before stopping, so the STOP state does not try to show
        // the preview over a view being destroyed.
        if (isRecording) {
            isRecording = false
            waveRecorder.onStateChangeListener = null
            waveRecorder.stopRecording()
        }
        super.onDestroyView()
        viewModel.clearAll()
        // Deletes the folder made in initRecorder only after any running take has been stopped
        // above.
        deleteFolderInCache()
    }
}
