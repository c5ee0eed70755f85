/*
 * Lets a student edit an existing reply in a bottom-sheet dialog: the comment's text and
 * attachments are loaded into the form, more files come from an image picker and cropper, a
 * document picker or a voice recording, and the result is sent as an update request. Attachments
 * live in the activity-scoped QANewViewModel, whose uploadedFiles flow drives the file list, while
 * QASectionViewModel supplies the comment, the loading state and the music player used for
 * previews. onViewCreated must finish its setup before any click, since launchers, popups and the
 * recorder UI sit in lateinit or nullable fields. onDestroyView stops recording, clears shared
 * file state and the recorder cache folder.
 */
package com.torratro.presentation.qa

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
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
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.github.squti.androidwaverecorder.RecorderState
import com.github.squti.androidwaverecorder.WaveRecorder
import com.karumi.dexter.Dexter
import com.torratro.R
import com.torratro.databinding.FragmentEditCommentBinding
import com.torratro.domain.models.Comment
import com.torratro.domain.models.Media
import com.torratro.domain.models.RequestAddComment
import com.torratro.domain.models.UploadFile
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * Extends RoundedBottomSheet through the Hilt base class so the activity-scoped view models below
 * can be injected; because it is a dialog fragment, onDestroyView can close it with
 * dismissAllowingStateLoss.
 */
@AndroidEntryPoint(RoundedBottomSheet::class)
class EditCommentFragment : Hilt_EditCommentFragment() {
    /**
     * Assigned in onCreateView; every other method reads it, so none of them may run before the
     * view is inflated.
     */
    internal lateinit var binding: FragmentEditCommentBinding

    /**
     * Sent as commentId in the update request, which tells the server which existing comment to
     * overwrite rather than adding a new one.
     */
    internal var selectedCommentID = ""
    /**
     * Built in onViewCreated; clicking an item removes that file from the shared list, and the
     * list change comes back through uploadedFiles.
     */
    internal lateinit var fileAdapter: FilesAdapter
    /**
     * Points at the progress bar inside the audio preview popup and is set only in
     * initPreviewDialog.
     */
    internal lateinit var progressBar: ProgressBar
    /**
     * Null until initLaunchers runs; the image picker and the activity-result launcher both route
     * their URI through it, so cropping is the only way a picked image reaches the file list.
     */
    internal var cropImageLauncher: ActivityResultLauncher<CropImageContractOptions>? = null

    /**
     * Scoped to the activity, so the comment being edited, the loading flag and the music player
     * are shared with the other QA screens rather than owned by this fragment.
     */
    internal val qaSectionViewModel: QASectionViewModel by activityViewModels()

    /**
     * Also activity-scoped, so its file list outlives this fragment; onDestroyView clears it so
     * the next screen does not inherit these attachments.
     */
    private val viewModel: QANewViewModel by activityViewModels()
    private lateinit var tvTime: TextView

    /**
     * Updated on every elapsed-time callback from the recorder, so it holds the length of the
     * latest clip in milliseconds.
     */
    private var audioClipLengthMillis: Long = 0L
    private lateinit var waveRecorder: WaveRecorder

    private var handler: Handler? = null
    internal lateinit var ballonForRecording: Balloon
    private lateinit var ballonForPreview: Balloon
    private lateinit var ballonForConfirmation: Balloon
    private lateinit var uploadTypeSelectorBallon: Balloon

    private var startForProfileImageResult: ActivityResultLauncher<Intent>? = null
    private var selectedFileType: ReplyFragment.Companion.UploadFileType? = null
    /**
     * Tells the play button whether to resume a paused clip or start playback from the file again.
     */
    private var isPlayerPaused = false
    private var isRecordingUpload = false

    internal var questionID = ""
    private var recordingFilePath: String? = null
    private var isRequested = false
    /**
     * Target of the current recording; replaced on each startRecording call and read by the
     * preview's play and add buttons.
     */
    private var recorderFile: File? = null
    /**
     * Read by the start/stop button to choose its branch and by onDestroyView to decide whether
     * the recorder must be stopped.
     */
    private var isRecording = false
    private var isCameraUpload = false
    private var cameraImageFile: File? = null
    private var isPaused = false

    private var pickFileLauncher: ActivityResultLauncher<Array<String>>? = null
    private var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    internal var selectedComment: Comment? = null

    companion object {
        /**
         * Attaches the given bundle as the fragment's arguments and logs creation under
         * ReplyFragment's tag.
         */
        fun newInstance(args: Bundle): EditCommentFragment {
            Lg.i(ReplyFragment.TAG, " ${ReplyFragment.TAG} newInstance ")
            return EditCommentFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the dialog attaches the returned root view
        // itself.
        binding = FragmentEditCommentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Puts the comment's text into the input and, when it has media, hands the rebuilt attachment
     * list to the shared view model; a comment with no media leaves the current list untouched
     * because updateUploadFiles is then never called.
     */
    internal fun loadData(comment: Comment) {

        binding.etReply.setText(comment.reply)
        // Existing attachments are already on the server, so each one is marked as uploaded and
        // points at a placeholder cache file instead of a local copy; fileSize is 0 because no
        // bytes will be sent. Each gets its place as its id, so removing one removes that one.
        val list =
            comment.media.takeIf { it.isNotEmpty() }
                ?.mapIndexed { index, it ->
                    UploadFile(
                        id = index.toLong(),
                        fileName = it.mediaUrl,
                        uploadedFilePath = it.mediaUrl,
                        fileType = it.mediaType,
                        selectedFile = File(requireContext().cacheDir, "empty_file.txt"),
                        isUploadCompleted = true
                    )
                } ?: listOf()

        // Skipping the empty case keeps any files already in the shared list instead of replacing
        // them with nothing.
        if (list.isNotEmpty()) {
            viewModel.updateUploadFiles(list)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize Launchers
        initLaunchers()
        initRecorder()
        initPreviewDialog()
        initConfirmationDialog()
        // The adapter is created before the uploadedFiles collector starts, since that collector's
        // handler works with the file list.
        fileAdapter = FilesAdapter()
        fileAdapter.setOnItemClickListener { _, item ->
            viewModel.removeFile(item)
        }

        // collectLatest cancels a still-running handler when a newer value arrives, so only the
        // latest comment, edit flag or file list is processed.
        lifecycleScope.launch {
            qaSectionViewModel.editComment.collectLatest { onCommentLoaded(it) }
        }
        lifecycleScope.launch {
            qaSectionViewModel.isEditComment.collectLatest { onEditStatusChanged(it) }

        }
        lifecycleScope.launch {
            viewModel.uploadedFiles.collectLatest { onFilesChanged(it) }

        }
        lifecycleScope.launch {
            // Uses plain collect with a collector object, so every loading value is handled in
            // order and none is skipped.
            qaSectionViewModel.isLoading.collect(LoadingStateCollector(this@EditCommentFragment))

        }

        // Asks for microphone permission at runtime each time; the listener receives the grant or
        // denial result.
        binding.ivRecordAudio.setOnClickListener {
            Dexter.withContext(requireContext())
                .withPermission(Manifest.permission.RECORD_AUDIO)
                .withListener(RecordingPermissionListener(this))
                .check()
        }
        // The camera button first needs the CAMERA permission; the listener handles the outcome.
        binding.ivCaptureImage.setOnClickListener {
            Dexter.withContext(requireContext())
                .withPermission(Manifest.permission.CAMERA)
                .withListener(CropImagePermissionListener(this))
                .check()
        }
        // Shows the attachment type chooser above the upload button; its three options are wired
        // in ballonInit.
        binding.ivUploadFile.setOnClickListener {
            uploadTypeSelectorBallon.showAlignTop(binding.ivUploadFile)
        }

        binding.rvSelectedFiles.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSelectedFiles.adapter = fileAdapter
        // Builds the update request from the text field and the shared file list, refusing to send
        // when the trimmed text is empty.
        binding.btnReply.setOnClickListener {
            val replyText = binding.etReply.text.toString().trim()
            // Only files whose upload has finished are sent, each as Media with a null id; with
            // three files where one is still uploading, two entries go out. Attachments from
            // loadData are already marked complete, so they stay unless removed.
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

            Log.e(ReplyFragment.TAG, "onViewCreated: Edit ${viewModel.uploadedFiles.value}")
            // The emptiness check uses the trimmed text, so a reply of only spaces is rejected
            // before any request is built.
            if (replyText.isEmpty()) {
                Toast.makeText(requireContext(), "Please input reply Text", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            val reqModel =
                RequestAddComment(
                    media = mediaFiles,
                    questionId = questionID,
                    reply = binding.etReply.text.toString(),
                    userId = P.getUserId(requireContext()),
                    userType = "Student",
                    commentId = selectedCommentID
                )
            // The view model does the network call; progress and result come back through its
            // isLoading flow.
            isRequested = true
            qaSectionViewModel.updateComment(reqModel)
        }
        // Sends the current text and finished attachments to the preview screen through the
        // activity's router, using the same non-empty text check as the reply button.
        binding.btnPreview.setOnClickListener {
            if (binding.etReply.text.toString().trim().isEmpty()) {
                Toast.makeText(requireContext(), "Question text can not be empty", Toast.LENGTH_LONG).show()
            } else {
                val bundle = bundleOf()
                val uploadFilesList = ArrayList<Media>()
                // Each finished file's server path goes into the bundle under "media_" plus its
                // index in the shared list, and media_total holds how many finished files were
                // counted.
                viewModel.uploadedFiles.value.forEachIndexed { index, elem ->
                    if (elem.isUploadCompleted) {
                        bundle.putString("media_$index", elem.uploadedFilePath)
                        uploadFilesList.add(Media(
                            id = null,
                            mediaType = elem.fileType,
                            mediaUrl = elem.uploadedFilePath
                        ))
                    }
                }
                bundle.putInt("media_total", uploadFilesList.size)
                bundle.putString("questionBody", binding.etReply.text.toString())
                (requireActivity() as QASectionActivity).routeTo(
                    fragType = QASectionActivity.Companion.FragType.PREVIEW,
                    toAnimate = true,
                    params = bundle,
                )
            }
        }
        // Runs last, but no click can fire before onViewCreated returns on the main thread, so the
        // lateinit popup is set before it is first shown.
        ballonInit()
    }

    /**
     * Builds the attachment chooser popup, tied to the view lifecycle so it is dismissed with the
     * view, and binds its three icons.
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
        // The image choice opens the system photo picker limited to images; the picked URI then
        // goes to the cropper instead of straight into the list.
        ivImageFile.setOnClickListener {
            if (uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            selectedFileType = ReplyFragment.Companion.UploadFileType.Image
            pickImageLauncher?.launch(
                PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    .build(),
            )
        }
        // The PDF choice opens the document picker filtered to application/pdf; the chosen file
        // goes straight into the list without cropping.
        ivTextFile.setOnClickListener {
            selectedFileType = ReplyFragment.Companion.UploadFileType.Pdf
            if (uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            pickFileLauncher?.launch(arrayOf("application/pdf"))
        }
        ivAudioFile.setOnClickListener {
            selectedFileType = ReplyFragment.Companion.UploadFileType.Audio
            if (uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            pickFileLauncher?.launch(arrayOf("audio/*"))
        }
    }

    private fun makeToast() {
        binding.etReply.text.clear()
    }

    private fun initLaunchers() {
        // Handles cropper output: a successful crop with a URI is turned into a File, and a
        // zero-length file means the crop produced nothing, so the user is told to retry instead
        // of adding it.
        cropImageLauncher =
            registerForActivityResult(
                CropImageContract(),
            ) { result ->
                if (result.isSuccessful) {
                    val uriContent = result.uriContent
                    Log.e(ReplyFragment.TAG, "initLaunchers: $uriContent")
                    if (uriContent != null) {
                        val file = requireContext().getFile(uriContent)
                        Log.e(ReplyFragment.TAG, "initLaunchers: ${file.exists()}")
                        if (file.length() == 0L) {
                            Toast.makeText(requireContext(), "Crop Image failed. Try again.", Toast.LENGTH_LONG).show()
                        } else {
                            // Non-empty crops go to the view model for compression rather than
                            // being added to the list here.
                            viewModel.compressImage(file)
                        }
                    }
                }
            }

        // OpenDocument returns null when the user backs out, and then nothing is added.
        pickFileLauncher =
            registerForActivityResult(
                ActivityResultContracts.OpenDocument(),
            ) { uri ->
                if (uri != null) {
                    val file = requireContext().getFile(uri)
                    // The id comes from the current time in milliseconds, which keeps it apart
                    // from the 0-based ids loadData gives to existing attachments.
                    // uploadedFilePath starts empty and only takes a server path once the upload
                    // completes.
                    viewModel.addSelectedFile(
                        UploadFile(
                            id = System.currentTimeMillis(),
                            fileName = file.name,
                            uploadedFilePath = "",
                            fileType = requireContext().contentResolver.mimeType(uri),
                            selectedFile = file,
                        ),
                    )
                }
            }

        // Every picked image is cropped with guidelines shown and saved as PNG before it can
        // become an attachment.
        pickImageLauncher =
            registerForActivityResult(
                ActivityResultContracts.PickVisualMedia(),
            ) { uri ->
                if (uri != null) {
                    val cropImageOptions =
                        CropImageOptions(
                            guidelines = CropImageView.Guidelines.ON,
                            outputCompressFormat = Bitmap.CompressFormat.PNG
                        )
                    cropImageLauncher?.launch(
                        CropImageContractOptions(
                            uri = uri,
                            cropImageOptions = cropImageOptions,
                        ),
                    )
                }
            }

        // Accepts only RESULT_OK results that carry a data URI, and sends that URI through the
        // same crop options as the photo picker.
        startForProfileImageResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                val resultCode = result.resultCode
                val data = result.data

                if (resultCode == Activity.RESULT_OK) {
                    val fileUri = data?.data
                    if (fileUri != null) {
                        val cropImageOptions =
                            CropImageOptions(
                                guidelines = CropImageView.Guidelines.ON,
                                outputCompressFormat = Bitmap.CompressFormat.PNG
                            )
                        cropImageLauncher?.launch(
                            CropImageContractOptions(
                                uri = fileUri,
                                cropImageOptions = cropImageOptions,
                            ),
                        )
                    }
                }
            }
    }


    /**
     * Creates the recorder cache folder and the non-dismissable recording popup; the popup can
     * only be closed by its own buttons, since touches outside, overlay clicks and pausing are all
     * ignored.
     */
    private fun initRecorder() {
        handler = Handler(Looper.getMainLooper())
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
        tvTime =
            ballonForRecording.getContentView().findViewById(R.id.tvTime)
        val btnStartStop: Button =
            ballonForRecording.getContentView().findViewById(R.id.btnStartStop)
        val btnClose: Button = ballonForRecording.getContentView().findViewById(R.id.btnClose)
        val voice: ImageView = ballonForRecording.getContentView().findViewById(R.id.ivWaveForm)
        val lineImage: View = ballonForRecording.getContentView().findViewById(R.id.ivWaveFormLine)
        // Toggles recording on isRecording. Both branches call waveRecorder, so startRecording
        // must already have built the recorder.
        btnStartStop.setOnClickListener {
            if (isRecording) {
                voice.visibility = View.GONE
                lineImage.visibility = View.VISIBLE
                isRecording = false
                // Stopping the recorder fires its STOP state, and the listener set in
                // startRecording then opens the preview popup.
                waveRecorder.stopRecording()
                btnStartStop.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                    )
                btnStartStop.text = "Start"
                tvTime.text = "00:00"
                tvTime = ballonForRecording.getContentView().findViewById(R.id.tvTime)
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
        // Closing stops a running recording and resets the button and timer, then hides the popup;
        // the recorder's STOP callback still runs as for a normal stop.
        btnClose.setOnClickListener {
            if (isRecording) {
                isRecording = false
                waveRecorder.stopRecording()
            }

            voice.visibility = View.GONE
            lineImage.visibility = View.VISIBLE
            btnStartStop.backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                )
            btnStartStop.text = "Start"
            tvTime.text = "00:00s"
            ballonForRecording.dismiss()
        }
    }

    /**
     * Deletes the recorder cache folder with everything in it and returns a status message; the
     * only caller ignores the result.
     */
    private fun deleteFolderInCache(): String {
        val cacheDir = requireContext().cacheDir
        val folder = File(cacheDir, "retina_recorder")
        return if (folder.exists()) {
            val deleted = folder.deleteRecursively()
            if (deleted) {
                "Folder deleted successfully."
            } else {
                "Failed to delete folder."
            }
        } else {
            "Folder does not exist."
        }
    }

    /**
     * Makes the recorder cache folder if it is missing; mkdirs also creates missing parents, and
     * an existing folder is left as it is.
     */
    private fun createFolderInCache(): String {
        val cacheDir = requireContext().getCacheDir()
        val folder = File(cacheDir, "retina_recorder")
        return if (!folder.exists()) {
            val created = folder.mkdirs()
            if (created) {
                "Folder created successfully."
            } else {
                "Failed to create folder."
            }
        } else {
            "Folder already exists."
        }
    }

    /**
     * Formats milliseconds as minutes and leftover seconds without capping minutes: 125000 gives
     * 02:05 and 3725000 gives 62:05. Any exception falls back to 00:00.
     */
    private fun formatTimeUnit(timeInMilliseconds: Long): String =
        try {
            String.format(
                Locale.getDefault(),
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                        TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                        ),
            )
        } catch (e: Exception) {
            "00:00"
        }

    /**
     * Unlike formatTimeUnit, minutes wrap at 60: 3725000 ms gives 3725 s, 5 s left over and 62 %
     * 60 = 2 minutes, so 02:05 and the hour is lost.
     */
    private fun formatDuration(millis: Int): String {
        val seconds = (millis / 1000) % 60
        val minutes = (millis / (1000 * 60)) % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Builds the non-dismissable preview popup for a finished recording, where the clip can be
     * played, dropped or added as an attachment.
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
        val ivProgressText: TextView =
            ballonForPreview.getContentView().findViewById(R.id.tvProgress)
        val ivPlayButton: ImageView =
            ballonForPreview.getContentView().findViewById(R.id.ivPlayIcon)
        val durationProgressBar: ProgressBar =
            ballonForPreview.getContentView().findViewById(R.id.ProgressBar)
        progressBar = durationProgressBar
        val deleteButton: Button = ballonForPreview.getContentView().findViewById(R.id.btnDelete)
        val addButton: Button = ballonForPreview.getContentView().findViewById(R.id.btnAdd)
        // Delete stops and resets the shared player and closes the popup; the recording is not
        // added to the list.
        deleteButton.setOnClickListener {
            qaSectionViewModel.musicPlayer.requestStop()
            isPlayerPaused = false
            qaSectionViewModel.musicPlayer.reset()
            ivDurationText.text = "00:00"
            ivProgressText.text = "00:00 / 00:00"
            ballonForPreview.dismiss()
        }

        // Add stops and resets the player the same way, then puts the recorded file in the list as
        // audio/wav with an empty server path so it is uploaded like any picked file.
        addButton.setOnClickListener {
            ballonForPreview.dismiss()
            qaSectionViewModel.musicPlayer.requestStop()
            isPlayerPaused = false
            qaSectionViewModel.musicPlayer.reset()
            isRecordingUpload = true
            ivDurationText.text = "00:00"
            ivProgressText.text = "00:00 / 00:00"
            recorderFile?.let { file ->
                viewModel.addSelectedFile(
                    UploadFile(
                        id = System.currentTimeMillis(),
                        fileName = file.name,
                        uploadedFilePath = "",
                        fileType = "audio/wav",
                        selectedFile = file,
                    ),
                )
            }
        }

        // While playing, the button pauses; otherwise isPlayerPaused decides between resuming and
        // starting the recorded file from the beginning. A fresh start needs recorderFile to be
        // set.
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


        // Reads audioClipLengthMillis when the popup is built; on the first view creation it is
        // still 0, so the label shows 00:00.
        ivDurationText.text = formatDuration(audioClipLengthMillis.toInt())
        ivProgressText.text = "00:00/00:00"

        // Playback progress arrives through the player's duration flow and updates the progress
        // text and play icon.
        lifecycleScope.launch {
            qaSectionViewModel.musicPlayer.playerDuration.collectLatest(
                { onPlayerDurationChanged(it, ivProgressText, ivPlayButton) },
            )
        }
    }

    /**
     * Must be called before the start/stop button is used, because it creates the target file and
     * assigns the lateinit waveRecorder. Each call makes a new file named with the current time.
     */
    internal fun startRecording() {
        recorderFile = requireContext().getFileForRecording("retina_${System.currentTimeMillis()}.wav")
        recordingFilePath = recorderFile!!.path
        waveRecorder =
            WaveRecorder(Uri.fromFile(recorderFile!!), requireContext())
        // Only the recorder's target file is set here; the wave settings come from
        // WaveConfigSettings (mono, 16-bit PCM).
        waveRecorder.configureWaveSettings(WaveConfigSettings)
        // Maps recorder states onto this fragment's flags; STOP also resets the timer label and
        // opens the preview popup.
        waveRecorder.onStateChangeListener = { state ->
            when (state) {
                RecorderState.RECORDING -> {
                    onStartRecording()
                }

                RecorderState.STOP -> {
                    tvTime.text = "00:00"
                    onStopRecording()
                }

                RecorderState.PAUSE -> {
                    onPauseRecording()
                }

                else -> {
                }
            }
        }

        // Every elapsed-time tick updates the visible timer and stores the clip length; 65000 ms
        // shows as 01:05.
        waveRecorder.onTimeElapsedInMillis = {
            tvTime.text = formatTimeUnit(it)
            audioClipLengthMillis = it
        }
    }

    /**
     * Pausing clears isRecording, so the start/stop button would then take its start branch.
     */
    private fun onPauseRecording() {
        isPaused = true
        isRecording = false
    }

    /**
     * Centres the preview popup over the fragment's root view, so it needs the view to still
     * exist.
     */
    private fun onStopRecording() {
        ballonForPreview.showAtCenter(binding.root)
    }

    private fun onStartRecording() {
        isRecording = true
        isPaused = false
    }

    /**
     * Builds a non-dismissable confirmation popup whose cancel and delete buttons both just close
     * it.
     */
    private fun initConfirmationDialog() {
        ballonForConfirmation =
            Balloon
                .Builder(requireContext())
                .setLayout(R.layout.layout_audio_confirmation)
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
        val cancelButton: Button =
            ballonForConfirmation.getContentView().findViewById(R.id.btnCancel)
        val deleteButton: Button =
            ballonForConfirmation.getContentView().findViewById(R.id.btnDeleteFile)
        cancelButton.setOnClickListener {
            if (ballonForConfirmation.isShowing) {
                ballonForConfirmation.dismiss()
            }
        }
        deleteButton.setOnClickListener {
            ballonForConfirmation.dismiss()
        }
    }

    /**
     * The state listener is cleared before stopping so the STOP callback does not try to open the
     * preview popup on a view being destroyed.
     */
    override fun onDestroyView() {
        if (isRecording) {
            isRecording = false
            waveRecorder.onStateChangeListener = null
            waveRecorder.stopRecording()
        }
        super.onDestroyView()
        startForProfileImageResult = null
        // The shared view model outlives this dialog, so its file list is cleared here; otherwise
        // the next screen would see these attachments.
        viewModel.clearAll()
        deleteFolderInCache()
        // Sets the activity's current screen marker back to the QA section before the dialog is
        // closed.
        QASectionActivity.currFrag = QASectionActivity.Companion.FragType.QA_SECTION
        dismissAllowingStateLoss()
    }
}
