/*
 * Lets the user edit an existing question's text and attachments, then sends an update request
 * through the activity-scoped QASectionViewModel. onCreateView wires everything in a fixed order:
 * result launchers, click listeners, the popup balloons for upload type, recording, preview and
 * confirmation, and finally the flow collectors. Attachments reach EditQuestionViewModel's file
 * list in three ways: the document picker, the photo picker (after cropping and compression), or
 * the recording preview's Add button. That list's flow feeds the adapter through
 * UploadListHandler. Recording runs from startRecording through the recorder's STOP state to the
 * preview balloon. The flags isRecording, isPaused and isPlayerPaused carry state between these
 * separate click and state listeners.
 */
package com.torratro.presentation.qa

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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.github.squti.androidwaverecorder.RecorderState
import com.github.squti.androidwaverecorder.WaveRecorder
import com.karumi.dexter.Dexter
import com.torratro.R
import com.torratro.databinding.FragmentEditQuestionBinding
import com.torratro.domain.models.Media
import com.torratro.domain.models.RequestAddQuestion
import com.torratro.domain.models.UploadFile
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.domain.utils.U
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
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Hilt injects this fragment through the Hilt_EditQuestionFragment base named in the annotation.
 * The host activity must also be a Hilt entry point for the activityViewModels delegates below to
 * resolve.
 */
@AndroidEntryPoint(Fragment::class)
class EditQuestionFragment : Hilt_EditQuestionFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = EditQuestionFragment()

        /**
         * Lives in the companion, so every instance of this fragment shares it. The submit handler
         * sends it as the questionId of the update request.
         */
        var questionID : String = ""

    }

    /**
     * Read only when Submit is pressed, where it becomes courseId.
     */
    internal var selectedCourseID : String = ""
    /**
     * An empty value means no subject. Submit then sends subjectId as null, while chapterId still
     * receives this raw value.
     */
    internal var selectedSubjectId: String = ""
    /**
     * Set to true every time onCreateView builds a new view.
     */
    var shouldResetADAPTER : Boolean = false
    /**
     * Set to true when a recorded clip is added from the preview balloon.
     */
    var isRecordingUpload = false
    internal lateinit var binding: FragmentEditQuestionBinding
    internal lateinit var fileAdapter: FilesAdapter

    private lateinit var optionsRV: RecyclerView
    private lateinit var balloonOptionFilter: Balloon
    internal lateinit var ballonForRecording: Balloon
    private lateinit var ballonForPreview: Balloon
    private lateinit var ballonForConfirmation: Balloon
    private lateinit var tvTime: TextView
    private lateinit var handler: Handler
    private lateinit var waveRecorder: WaveRecorder

    private var recorderFile: File? = null
    /**
     * Updated by the recorder's elapsed-time callback, so it holds the length of the latest
     * recording in milliseconds.
     */
    private var audioClipLengthMillis: Long = 0

    internal lateinit var progressBar: ProgressBar
    private var recordingFilePath: String? = null

    /**
     * Mirrors the recorder's state callbacks. The Start/Stop button reads it to decide whether a
     * press starts or stops recording.
     */
    private var isRecording: Boolean = false
    private var isPaused: Boolean = false
    /**
     * Distinguishes a paused player from one that has never started or was reset. The play icon
     * uses it to choose between resuming and starting playback from the beginning.
     */
    private var isPlayerPaused: Boolean = false


    private lateinit var uploadTypeSelectorBallon: Balloon
    private var selectedFileType: ReplyFragment.Companion.UploadFileType? = null

    internal var cropImageLauncher: ActivityResultLauncher<CropImageContractOptions>? = null
    private var pickFileLauncher: ActivityResultLauncher<Array<String>>? = null
    private var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var startForProfileImageResult: ActivityResultLauncher<Intent>? = null

    /**
     * Both view models are scoped to the host activity, so their state outlives this fragment's
     * view and is shared with other fragments of the same activity.
     */
    internal val qaSectionViewModel: QASectionViewModel by activityViewModels()
    internal val viewModel: EditQuestionViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Raised before the observers are attached at the end of this method, so the first
        // emissions they receive see it set.
        shouldResetADAPTER = true
        binding = FragmentEditQuestionBinding.inflate(inflater, container, false)

        // Created before setListeners, which attaches it to the RecyclerView and registers its
        // item click listener.
        fileAdapter = FilesAdapter()

        // Launchers are registered during view creation, before the fragment reaches STARTED,
        // which the Activity Result API requires.
        initLaunchers()

        setListeners()

        setupFilterOptionDialog()

        setupUploadTypeSelectionDialog()

        initRecorder()

        initPreviewDialog()

        initConfirmationDialog()

        // Runs last so the collectors start only after the binding, adapter and balloons they work
        // with exist.
        initObservers()

        return binding.root
    }

    private fun initConfirmationDialog() {
        // The four dismiss flags are false, so this balloon stays open until one of its own
        // buttons dismisses it. Outside touches and pausing the lifecycle leave it showing.
        ballonForConfirmation = Balloon.Builder(requireContext())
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

        val btnCancel = ballonForConfirmation.getContentView().findViewById<Button>(R.id.btnCancel)
        val btnDelete = ballonForConfirmation.getContentView().findViewById<Button>(R.id.btnDeleteFile)

        btnCancel.setOnClickListener {
            if (ballonForConfirmation.isShowing)
                ballonForConfirmation.dismiss()
        }

        btnDelete.setOnClickListener {
            ballonForConfirmation.dismiss()
        }

    }

    private fun makeToast(){
    }

    /**
     * Clicks on the icons only open dialogs or request permissions. The actual work continues in
     * the launchers, permission listeners and view models.
     */
    private fun setListeners(){
        binding.rvSelectedFiles.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSelectedFiles.adapter = fileAdapter

        binding.ivUploadFile.setOnClickListener {
            U.hideKeyboard(requireActivity())
            uploadTypeSelectorBallon.showAlignTop(binding.ivUploadFile)
        }

        binding.ivRecordAudio.setOnClickListener {
            U.hideKeyboard(requireActivity())
            // The recording flow continues in EditQuestionRecordingPermissionListener once the
            // RECORD_AUDIO permission result is known.
            Dexter.withContext(requireContext())
                .withPermission(android.Manifest.permission.RECORD_AUDIO)
                .withListener(EditQuestionRecordingPermissionListener(this@EditQuestionFragment))
                .check()
        }
        binding.ivCaptureImage.setOnClickListener {
            U.hideKeyboard(requireActivity())
            // Camera capture likewise continues in CropPermissionListener after the CAMERA
            // permission check.
            Dexter.withContext(requireContext())
                .withPermission(android.Manifest.permission.CAMERA)
                .withListener(CropPermissionListener(this@EditQuestionFragment))
                .check()
        }
        binding.ivBack.setOnClickListener {
            (requireActivity() as QASectionActivity).onBackPressed()
        }
        binding.btnSubmit.setOnClickListener {
            // Only an empty field is rejected here, and nothing is sent in that case.
            if (binding.etQuestionBox.text.toString().isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    "Type your question first",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }

            // Only files whose upload has finished are attached. Files still uploading or not yet
            // uploaded are left out of the request, and the media id is left null.
            val uploadedMedia =
                viewModel.uploadedFiles.value.filter { it.isUploadCompleted }.map {
                    Media(
                        id = null,
                        mediaType = it.fileType,
                        mediaUrl = it.uploadedFilePath
                    )
                }

            // Example: with selectedSubjectId empty, the request carries subjectId = null and
            // chapterId = "". With "s1", both fields carry "s1".
            qaSectionViewModel.updateQuestion(
                RequestAddQuestion(
                    subjectId = if (selectedSubjectId != "") selectedSubjectId else null,
                    courseId = selectedCourseID,
                    media = uploadedMedia.toList(),
                    questionDescription = binding.etQuestionBox.text.toString().trim(),
                    studentId = P.getUserId(requireContext()),
                    chapterId = selectedSubjectId,
                    questionId = questionID
                )
            )
        }

        binding.btnPreview.setOnClickListener {
            if (binding.etQuestionBox.text.toString().trim().isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    "Question text can not be empty",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            } else {
                // The bundle keys use each file's index in the full list, including unfinished
                // uploads. For [done, pending, done], the keys are media_0 and media_2 with
                // media_total = 2, so the numbering can skip values.
                val args = bundleOf()
                // Collected only so media_total can count the completed uploads.
                val mediaList = mutableListOf<Media>()
                // Set on the companion before routing, so PreviewFragment knows it was opened from
                // an edit.
                PreviewFragment.isEdit = true
                viewModel.uploadedFiles.value.forEachIndexed { index, it ->
                    if (it.isUploadCompleted) {
                        args.putString("media_${index}", it.uploadedFilePath)
                        mediaList.add(
                            Media(
                                id = null,
                                mediaType = it.fileType,
                                mediaUrl = it.uploadedFilePath
                            )
                        )
                    }
                }
                args.putInt("media_total", mediaList.size)
                args.putString("questionBody", binding.etQuestionBox.text.toString())
                Lg.d("ERRORHUNT","Sending -> $args")
                (requireActivity() as QASectionActivity).routeTo(
                    QASectionActivity.Companion.FragType.PREVIEW,
                    true,
                    args
                )
            }
        }

        // Removing goes through the view model. The adapter changes only when the uploadedFiles
        // collector delivers the shortened list.
        fileAdapter.setOnItemClickListener { _, data ->
            viewModel.removeFile(data)
        }
    }

    private fun initLaunchers() {
        // An unsuccessful crop result is ignored without any message.
        cropImageLauncher = registerForActivityResult(CropImageContract()) { result ->
            if (result.isSuccessful) {
                // use the returned uri
                val uriContent = result.uriContent
                Log.e("EditQuestion", "initLaunchers: $uriContent")
                // The cropped content URI is turned into a File. A zero-length file counts as a
                // failed crop; any other file is passed on for compression rather than added
                // directly.
                uriContent?.let { uri ->
                    val file = requireContext().getFile(uri)
                    if (file.length() == 0L) {
                        Toast.makeText(
                            requireContext(),
                            "Crop Image failed. Try again.",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        viewModel.compressImage(file)
                    }
                }
            }
        }

        // for picking files
        pickFileLauncher =
            registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
                if (uri != null) {
                    // PDFs and audio chosen here skip cropping and compression and go into the
                    // list as they are. The first value of the entry is the current time in
                    // milliseconds, and the MIME type is read from the content resolver.
                    val file = requireContext().getFile(uri)
                    viewModel.addSelectedFile(
                        UploadFile(
                            System.currentTimeMillis(),
                            file.name,
                            "",
                            requireContext().contentResolver.mimeType(uri),
                            file
                        )
                    )
                }
            }

        // for picking images or videos
        pickImageLauncher =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {

                    // Images from the photo picker are sent on to the cropper as PNG, and the crop
                    // callback above finishes the flow.
                    val cropOptions = CropImageOptions(
                        guidelines = CropImageView.Guidelines.ON,
                        outputCompressFormat = Bitmap.CompressFormat.PNG
                    )
                    cropImageLauncher?.launch(CropImageContractOptions(uri, cropOptions))
                }
            }

        // Any image URI returned in the result data is sent through the same cropper. A result
        // other than RESULT_OK, or one with no data URI, is ignored.
        startForProfileImageResult = registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            val resultCode = result.resultCode
            val data = result.data
            if (resultCode == Activity.RESULT_OK) {

                val fileUri = data?.data

                if (fileUri != null) {
                    val options = CropImageOptions(
                        guidelines = CropImageView.Guidelines.ON,
                        outputCompressFormat = Bitmap.CompressFormat.PNG
                    )
                    cropImageLauncher?.launch(CropImageContractOptions(fileUri, options))
                }
            }
        }
    }

    private fun initRecorder() {

        // Main-looper handler, created before the recorder balloon.
        handler = Handler(Looper.getMainLooper())
        // The returned status text is ignored, so a failed mkdirs goes unnoticed at this point.
        createFolderInCache()

        ballonForRecording = Balloon.Builder(requireContext())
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


        tvTime = ballonForRecording.getContentView().findViewById(R.id.tvTime)
        val btnStartOrStop = ballonForRecording.getContentView().findViewById<Button>(R.id.btnStartStop)
        val btnClose = ballonForRecording.getContentView().findViewById<Button>(R.id.btnClose)
        val ivWaveFrom = ballonForRecording.getContentView().findViewById<ImageView>(R.id.ivWaveForm)
        val ivWaveFormLine = ballonForRecording.getContentView().findViewById<View>(R.id.ivWaveFormLine)

        // waveRecorder is lateinit and assigned only in startRecording. This button therefore
        // depends on startRecording having run before the balloon is shown.
        btnStartOrStop.setOnClickListener {
            if (isRecording) {
                ivWaveFrom.visibility = View.GONE
                ivWaveFormLine.visibility = View.VISIBLE
                isRecording = false
                // Stopping makes the recorder report STOP. That state callback is what opens the
                // preview balloon, after this balloon is dismissed below.
                waveRecorder.stopRecording()
                btnStartOrStop.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                btnStartOrStop.text = "Start"
                tvTime.text = "00:00"
                tvTime = ballonForRecording.getContentView().findViewById(R.id.tvTime)
                ballonForRecording.dismiss()

            } else {
                tvTime.text = "00:00"
                ivWaveFrom.visibility = View.VISIBLE
                ivWaveFormLine.visibility = View.GONE
                isRecording = true
                // The label and red tint change right away. The RECORDING state callback then sets
                // the same isRecording flag again.
                waveRecorder.startRecording()
                btnStartOrStop.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.Red))
                btnStartOrStop.text = "Stop"
            }
        }

        // Closing during a recording also stops the recorder, so the STOP callback still opens the
        // preview balloon. Closing while idle only resets the controls.
        btnClose.setOnClickListener {
            if (isRecording) {
                isRecording = false
                waveRecorder.stopRecording()
            }
            ivWaveFrom.visibility = View.GONE
            ivWaveFormLine.visibility = View.VISIBLE
            btnStartOrStop.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary
                )
            )
            btnStartOrStop.text = "Start"
            tvTime.text = "00:00s"
            ballonForRecording.dismiss()
        }
    }

    private fun initPreviewDialog() {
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
            .setDismissWhenClicked(false)
            .setDismissWhenTouchOutside(false)
            .setDismissWhenOverlayClicked(false)
            .setDismissWhenLifecycleOnPause(false)
            .build()


        // This local tvTime belongs to the preview layout and shadows the field that shows the
        // recording timer.
        val tvTime = ballonForPreview.getContentView().findViewById<TextView>(R.id.tvTime)
        val tvDuration = ballonForPreview.getContentView().findViewById<TextView>(R.id.tvProgress)
        val ivPlay = ballonForPreview.getContentView().findViewById<ImageView>(R.id.ivPlayIcon)

        // Kept as a field so code outside this method can reach the preview's progress bar.
        progressBar = ballonForPreview.getContentView().findViewById<ProgressBar>(R.id.ProgressBar)
        val btnDelete = ballonForPreview.getContentView().findViewById<Button>(R.id.btnDelete)
        val btnAdd = ballonForPreview.getContentView().findViewById<Button>(R.id.btnAdd)


        // Discards the clip: playback is stopped and reset, and recorderFile is never added to the
        // upload list.
        btnDelete.setOnClickListener {
            qaSectionViewModel.musicPlayer.requestStop()
            isPlayerPaused = false
            qaSectionViewModel.musicPlayer.reset()
            tvTime.text = "00:00"
            tvDuration.text = "00:00 / 00:00"
            ballonForPreview.dismiss()
        }

        // Adds the current recording as an audio/wav upload. If no recording exists, recorderFile
        // is null and nothing is added.
        btnAdd.setOnClickListener {
            ballonForPreview.dismiss()
            qaSectionViewModel.musicPlayer.requestStop()
            isPlayerPaused = false
            qaSectionViewModel.musicPlayer.reset()
            isRecordingUpload = true

            tvTime.text = "00:00"
            tvDuration.text = "00:00 / 00:00"

            recorderFile?.let {l->
                viewModel.addSelectedFile(
                    UploadFile(
                        System.currentTimeMillis(),
                        l.name,
                        "",
                        "audio/wav",
                        l
                    )

                )
            }

        }

        ivPlay.setOnClickListener {

            // The icon has three cases. A playing clip is paused. A paused clip is resumed.
            // Otherwise playback of recorderFile starts from the beginning, which requires
            // startRecording to have set that file.
            if (qaSectionViewModel.musicPlayer.isPlaying) {
                isPlayerPaused = true
                ivPlay.load(R.drawable.ic_play_circle_qa)
                qaSectionViewModel.musicPlayer.pauseResume()
            } else {
                ivPlay.load(R.drawable.ic_pause_circle_qa)
                if (!isPlayerPaused) {
                    qaSectionViewModel.musicPlayer.playSound(
                        requireContext(),
                        Uri.fromFile(recorderFile!!)
                    )
                } else {
                    isPlayerPaused = false
                    qaSectionViewModel.musicPlayer.pauseResume()
                }
            }
        }
        // Computed once, when the dialog is built, from the value audioClipLengthMillis holds at
        // that moment.
        tvTime.text = formatDuration(audioClipLengthMillis.toInt())
        tvDuration.text = "00:00/00:00"

        // collectLatest drops an unfinished update if a newer duration value arrives. Collection
        // ends with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            qaSectionViewModel.musicPlayer.playerDuration.collectLatest {
                PreviewProgressUpdater(
                    this@EditQuestionFragment,
                    tvDuration,
                    ivPlay,
                ).update(it)
            }
        }
    }

    /**
     * Each call creates a new timestamped .wav file and a new WaveRecorder, replacing the previous
     * recorder and file reference.
     */
    internal fun startRecording() {
        recorderFile =
            requireContext().getFileForRecording("retina_" + System.currentTimeMillis() + ".wav")
        recordingFilePath = recorderFile!!.path
        waveRecorder = WaveRecorder(Uri.fromFile(recorderFile!!), requireContext())
        waveRecorder.configureWaveSettings(WaveSettingsConfigurer)

        // Maps the recorder's states onto the fragment's flags. STOP also resets the timer text
        // and opens the preview balloon.
        waveRecorder.setOnStateChangeListener { state ->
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

                else -> {}
            }
        }

        // Example: 75000 ms elapsed shows "01:15" and stores 75000 as the clip length.
        waveRecorder.setOnTimeElapsedInMillis { l ->
            tvTime.text = formatTimeUnit(l)
            audioClipLengthMillis = l
        }

    }

    /**
     * Both flags are updated together, so that isRecording is false while the recorder is paused.
     */
    private fun onPauseRecording() {
        isPaused = true
        isRecording = false
    }

    private fun onStopRecording() {
        // Centred on the whole fragment view, independent of where the recording balloon sat.
        ballonForPreview.showAtCenter(binding.root)
    }

    private fun onStartRecording() {
        isRecording = true
        isPaused = false
    }

    private fun initObservers(){
        // These collectors run on the view lifecycle's scope, so they stop when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            qaSectionViewModel.questionDetails.collect(QuestionCollector(this@EditQuestionFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels EditStatusHandler's work for an older value if a new edit
            // status arrives before it finishes.
            qaSectionViewModel.isEditQuestion.collectLatest {
                EditStatusHandler(this@EditQuestionFragment).handle(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            qaSectionViewModel.isLoading.collect(ProgressVisibilityCollector(this@EditQuestionFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Logs the list size once, at launch. Later emissions are handled only by the
            // collector below.
            Lg.d("NOID", "lifecycleScope received files list ${viewModel.uploadedFiles.value.size}")
            // Every new list from the view model goes to UploadListHandler. This includes
            // additions from the pickers and recorder as well as removals from the adapter.
            viewModel.uploadedFiles.collectLatest { UploadListHandler(this@EditQuestionFragment).submit(it) }
        }

    }

    private fun setupFilterOptionDialog(){
        balloonOptionFilter = Balloon.Builder(requireContext())
            .setLayout(R.layout.dd_view)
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
            .setLifecycleOwner(viewLifecycleOwner)
            .build()

        // The list gets only a layout manager here.
        optionsRV = balloonOptionFilter.getContentView().findViewById(R.id.rvSubject)
        optionsRV.layoutManager = LinearLayoutManager(requireContext())
    }


    private fun setupUploadTypeSelectionDialog(){
        // Unlike the recording balloons, this one keeps the default dismiss behaviour and points
        // its top arrow at the upload icon it is aligned to.
        uploadTypeSelectorBallon = Balloon.Builder(requireContext())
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

        val ivImage = uploadTypeSelectorBallon.getContentView().findViewById<ImageView>(R.id.ivImageFile)
        val ivPdf = uploadTypeSelectorBallon.getContentView().findViewById<ImageView>(R.id.ivTextFile)
        val ivAudio = uploadTypeSelectorBallon.getContentView().findViewById<ImageView>(R.id.ivAudioFile)

        // Image selection uses the system photo picker restricted to images. Its result then goes
        // through the cropper.
        ivImage.setOnClickListener {
            if (uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            selectedFileType = ReplyFragment.Companion.UploadFileType.Image
            pickImageLauncher?.launch(PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly).build())

        }

        ivPdf.setOnClickListener {
            selectedFileType = ReplyFragment.Companion.UploadFileType.Pdf
            if (uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            // The document picker is limited to PDFs; the audio choice below accepts any audio
            // MIME type.
            pickFileLauncher?.launch(arrayOf("application/pdf"))
        }
        ivAudio.setOnClickListener {
            selectedFileType = ReplyFragment.Companion.UploadFileType.Audio

            if (uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            pickFileLauncher?.launch(arrayOf("audio/*"))
        }
    }

    private fun clearData(){
        binding.apply {
            viewModel.clearAll()
            fileAdapter.differ.submitList(emptyList())
            fileAdapter.notifyDataSetChanged()
        }
    }

    private fun deleteFolderInCache(): String {
        val folderName = "retina_recorder"
        val folder = File(requireContext().cacheDir, folderName)

        // Check if folder exists
        if (folder.exists()){
            // Delete the folder and its contents
            val deleted = folder.deleteRecursively()
            return if (deleted){
                "Folder deleted successfully." }
            else{ "Failed to delete folder."}
        }
        else {
            return "Folder does not exist."
        }
    }

    /**
     * Returns a status message instead of a Boolean. mkdirs also creates any missing parent
     * folders.
     */
    private fun createFolderInCache(): String {
        val folderName = "retina_recorder"
        val folder = File(requireContext().cacheDir, folderName)

        // Check if the folder already exists
        return if (!folder.exists()) {
            // Try to create the folder
            val created = folder.mkdirs()
            if (created) "Folder created successfully." else "Failed to create folder."
        } else {
            "Folder already exists."
        }
    }

    /**
     * Minutes are not wrapped at 60. For example, 3,725,000 ms gives 62 minutes and 5 seconds, so
     * it shows "62:05".
     */
    private fun formatTimeUnit(timeInMilliseconds: Long): String =
        try {
            String.format(
                Locale.getDefault(),
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds))
            )
        } catch (e: Exception) {
            "00:00"
        }

    /**
     * Minutes wrap at 60, so hours are dropped. The same 3,725,000 ms gives "02:05" here, and a
     * negative input gives negative fields.
     */
    private fun formatDuration(duration: Int): String {
        val seconds = (duration / 1000) % 60
        val minutes = (duration / (1000 * 60)) % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }
}
