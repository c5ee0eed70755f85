/*
 * Runs the screen where a student writes a new question, picks a course, subject and chapter,
 * attaches files, and then previews or submits it. The three selected ids and isButtonEnabled are
 * set by the adapters and by the spinners in setupSpinners, and they gate the attachment buttons
 * and the submit path. Attachments reach viewModel.addSelectedFile or viewModel.compressImage from
 * three places: the document picker, the camera or gallery followed by the cropper, and the WAV
 * recorder, whose stop opens a preview popup. The uploadedFiles flow drives fileAdapter, and only
 * entries with isUploadCompleted reach the preview bundle or the RequestAddQuestion. onCreateView
 * must build the launchers, popups and recorder before any listener can use them, and clearData
 * resets both this fragment and the shared view model.
 */
package com.torratro.presentation.qa

import androidx.fragment.app.Fragment
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.media.AudioFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.github.squti.androidwaverecorder.RecorderState
import com.github.squti.androidwaverecorder.WaveRecorder
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.torratro.R
import com.torratro.databinding.CreateNewQuestionBinding
import com.torratro.domain.models.ChapterQA
import com.torratro.domain.models.CourseQA
import com.torratro.domain.models.Media
import com.torratro.domain.models.RequestAddQuestion
import com.torratro.domain.models.SubjectQA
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
 * Hilt-injected fragment. Both view models come from activityViewModels, so they are shared with
 * the hosting activity and outlive this fragment, which is why clearData empties viewModel itself.
 */
@AndroidEntryPoint(Fragment::class)
class QANewFragment : Hilt_QANewFragment() {

    /**
     * WAV file of the current recording. It is replaced on each startRecording and read by the
     * preview's play button and its Add button.
     */
    private var recorderFile: File? = null
    /**
     * Wall-clock times written when Start and Stop are pressed in the recording popup; the
     * displayed length comes from audioClipLengthMillis instead.
     */
    private var recStartTime: Long = 0
    private var recEndTime: Long = 0

    /**
     * Timer label inside the recording popup, written from the recorder's elapsed-time callback.
     */
    private lateinit var tvTime: TextView
    /**
     * Progress bar of the current preview popup. It is reassigned each time initPreviewDialog
     * builds a new popup, and the player-duration collector writes to it.
     */
    internal lateinit var progressBar: ProgressBar

    private lateinit var handler: Handler

    /**
     * isPaused and isRecording follow the recorder states PAUSE, RECORDING and STOP. isRecording
     * also picks the Start/Stop button's branch and lets onDestroyView stop a live capture.
     */
    private var isPaused: Boolean = false
    private var isRecording: Boolean = false
    /**
     * Set when the user pauses the preview player, so the next play tap resumes through
     * pauseResume instead of starting playSound from the file again.
     */
    private var isPlayerPaused: Boolean = false
    /**
     * Becomes true once a recording is handed to the view model through the preview's Add button.
     */
    var isRecordingUpload: Boolean = false

    /**
     * Last elapsed time reported by the recorder. The preview popup reads it at build time to show
     * the total length.
     */
    private var audioClipLengthMillis: Long = 0L

    private var recordingFilePath: String? = null
    lateinit var binding: CreateNewQuestionBinding
    private lateinit var ballonForConfirmation: Balloon
    lateinit var ballonForRecording: Balloon
    private lateinit var ballonForPreview: Balloon
    private lateinit var balloonOptionFilter: Balloon
    private lateinit var uploadTypeSelectorBallon: Balloon
    private lateinit var ballonGuideline: Balloon

    private lateinit var waveRecorder: WaveRecorder
    /**
     * Gate for the three attachment buttons. Only a real chapter choice in the chapter spinner
     * sets it; the chapter placeholder and clearData clear it.
     */
    private var isButtonEnabled: Boolean = false
    /**
     * List inside the filter popup; setupFilterOptionDialog gives it a vertical layout manager.
     */
    private var optionsRV: RecyclerView? = null
    lateinit var fileAdapter: FilesAdapter
    /**
     * Type last chosen in the upload-type popup: Image, Pdf or Audio.
     */
    private var selectedFileType: ReplyFragment.Companion.UploadFileType? = null

    // uploadImage
    var cropImageLauncher: ActivityResultLauncher<CropImageContractOptions>? = null
    /**
     * Document picker used for PDFs and audio; the MIME filter is passed on each launch.
     */
    private var pickFileLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Photo picker whose result is sent to the cropper.
     */
    private var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    /**
     * Camera launcher whose result is sent to the cropper.
     */
    private var startForProfileImageResult: ActivityResultLauncher<Intent>? = null
    /**
     * Content URI of the cache file the camera writes into. The camera result falls back to it
     * when the returned intent carries no data URI.
     */
    private var capturedImageUri: Uri? = null

    /**
     * Ids of the chosen course, subject and chapter. An empty string means nothing is chosen, and
     * the submit button checks them in this order.
     */
    private var selectedCourseID: String = ""
    private var selectedSubjectID: String = ""
    private var selectedChapterID: String = ""

    /**
     * List adapters whose item clicks record the matching id and close balloonOptionFilter.
     */
    private val courseAdapter = CourseAdapter()
    private val subjectAdapter = SubjectAdapter()
    private val chapterAdapter = ChapterAdapter()

    /**
     * Rows the spinners are built from: setupSpinners reads them and clearData empties them.
     * Subjects point to courses through courseID, and chapters point to subjects through
     * subjectID.
     */
    var coursesData = arrayListOf<CourseQA>()
    var subjectData = arrayListOf<SubjectQA>()
    var chaptersData = arrayListOf<ChapterQA>()

    var courseList = arrayListOf<CourseQA>()

    companion object {
        private const val TAG = "QANewFragment"
        fun newInstance() = QANewFragment()
    }

    /**
     * Shared with the activity. It posts questions, loads courses, reports loading and owns the
     * audio player used by the preview.
     */
    internal val qaSectionViewModel: QASectionViewModel by activityViewModels()
    /**
     * Shared with the activity. It holds the attachment list, compresses images and answers the
     * one-per-type checks.
     */
    internal val viewModel: QANewViewModel by activityViewModels()

    /**
     * Set in onCreateView and consumed by the first onResume after it.
     */
    var shouldResetADAPTER = false

    /**
     * Registers the result launchers here, before the fragment starts, as the Activity Result API
     * requires. The back callback is tied to the view's lifecycle. While it is enabled it takes
     * the back press and shows a toast in place of the default back action.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Toast.makeText(requireContext(), "Back pressed in MyFragment!", Toast.LENGTH_SHORT).show()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
        shouldResetADAPTER = true
        binding = CreateNewQuestionBinding.inflate(inflater, container, false)
        fileAdapter = FilesAdapter()

        // Order matters. setListeners needs fileAdapter, and the popup builders need binding and
        // the view lifecycle. initObservers runs last, so every collected value finds its views
        // and adapters already in place.
        initLaunchers()
        setListeners()
        setupFilterOptionDialog()
        setupUploadTypeSelectionDialog()
        initRecorder()
        initConfirmationDialog()
        initObservers()

        return binding.root
    }

    /**
     * Builds a modal popup that only code can close: taps, outside touches, overlay taps and
     * pausing all leave it open. Cancel dismisses it only when it is showing; the delete button
     * dismisses it unconditionally.
     */
    private fun initConfirmationDialog() {
        ballonForConfirmation = Balloon.Builder(
            requireContext(),
        ).setLayout(R.layout.layout_audio_confirmation)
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
            // Disable automatic dismissal
            .setDismissWhenClicked(false)
            .setDismissWhenTouchOutside(false)
            .setDismissWhenOverlayClicked(false)
            .setDismissWhenLifecycleOnPause(false)
            .build()
        val buttonCancel = ballonForConfirmation.getContentView().findViewById<Button>(R.id.btnCancel)
        val buttonDelete = ballonForConfirmation.getContentView().findViewById<Button>(R.id.btnDeleteFile)
        buttonCancel.setOnClickListener {
            ballonForConfirmation.let {
                if (it.isShowing) it.dismiss()
            }
        }
        buttonDelete.setOnClickListener {
            ballonForConfirmation!!.let {
                it.dismiss()
            }
        }
    }

    /**
     * Resets the activity's current-fragment marker and clears the selections and the shared view
     * model's attachment list.
     */
    override fun onDestroy() {
        super.onDestroy()
        Lg.d("RetinaTr", "onDestroy")
        QASectionActivity.currFrag = QASectionActivity.Companion.FragType.QA_SECTION
        clearData()
    }

    /**
     * Shows the course name kept on the activity, when there is one, in the course field.
     */
    override fun onResume() {
        super.onResume()
        if (QASectionActivity.selectedCourseName.isNotEmpty()) {
            binding.spCourse.text = QASectionActivity.selectedCourseName
        }
        if (shouldResetADAPTER) {
            shouldResetADAPTER = false // Reset the flag
            val courseList = coursesData.map { it.name }.toMutableList()
        }
    }

    /**
     * Stops a live recording before the view goes away. The state listener is removed first, so
     * the STOP state does not run onStopRecording, which would build and show the preview popup
     * during teardown. Afterwards the recorder cache folder is deleted with its contents, and
     * clearData empties the selections and attachments.
     */
    override fun onDestroyView() {
        if (isRecording) {
            isRecording = false
            waveRecorder.onStateChangeListener = null
            waveRecorder.stopRecording()
        }
        super.onDestroyView()
        deleteFolderInCache()
        clearData()
        QASectionActivity.currFrag = QASectionActivity.Companion.FragType.QA_SECTION
        Lg.d("RetinaTr", "onDestroyView")
    }

    override fun onPause() {
        super.onPause()
        Lg.d("RetinaTr", "onPause")
    }

    override fun onStop() {
        super.onStop()
        Lg.d("RetinaTr", "onStop")
    }

    override fun onStart() {
        super.onStart()
        Lg.d("RetinaTr", "onStart")
    }

    /**
     * Wires the attachment list, the three attachment buttons, back, submit and preview, and the
     * item clicks of the four adapters.
     */
    private fun setListeners() {
        binding.rvSelectedFiles.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSelectedFiles.adapter = fileAdapter

        binding.ivUploadFile.setOnClickListener {
            viewModel.printFileList()
            U.hideKeyboard(requireActivity())
            // The chapter gate comes first. If hasUploadedDocument returns 1, the one-file toast
            // refuses the action; otherwise a return of 0 from hasUploadedImages shows the wait
            // toast. Any other value opens the upload-type popup.
            if (!isButtonEnabled) {
                Toast.makeText(requireContext(), "Please select subject and chapter first", Toast.LENGTH_LONG)
                    .show()
            } else if (viewModel.hasUploadedDocument() == 1) { // 1. Check if there's already a document file in the list
                Toast.makeText(requireContext(), "You can upload only one document file.", Toast.LENGTH_LONG).show()
            } else {
                if (viewModel.hasUploadedImages() == 0) { // 2. Check if there are uploaded images is in progress
                    Toast.makeText(requireContext(), "Wait for the upload to finish.", Toast.LENGTH_LONG).show()
                } else {
                    // Anchored above the upload button; the type chosen there decides which
                    // launcher runs.
                    uploadTypeSelectorBallon.showAlignTop(binding.ivUploadFile)
                }
            }
        }

        binding.ivRecordAudio.setOnClickListener {
            viewModel.printFileList()
            U.hideKeyboard(requireActivity())
            // Uses the same gate as the upload button, with hasUploadedAudio for the one-file
            // check.
            if (!isButtonEnabled) {
                Toast.makeText(requireContext(), "Please select subject and chapter first", Toast.LENGTH_LONG).show()
            } else if (viewModel.hasUploadedAudio() == 1) { // 1. Check if there's already a audio file in the list
                Toast.makeText(requireContext(), "You can upload only one audio file.", Toast.LENGTH_LONG).show()
            } else {
                if (viewModel.hasUploadedImages() == 0) { // 2. Check if there are uploaded audio is in progress
                    Toast.makeText(requireContext(), "Wait for the upload to finish.", Toast.LENGTH_LONG).show()
                } else {
                    Dexter.withContext(requireContext())
                        .withPermission(Manifest.permission.RECORD_AUDIO)
                        .withListener(object : PermissionListener {
                            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                                startRecording()
                                // startRecording runs before the popup opens, so Start finds a
                                // configured recorder and file; capture only begins when Start is
                                // tapped.
                                ballonForRecording.showAtCenter(binding.root)
                            }

                            override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                                Toast.makeText(requireContext(), "Permission denied", Toast.LENGTH_SHORT).show()
                            }

                            override fun onPermissionRationaleShouldBeShown(
                                request: PermissionRequest?,
                                token: PermissionToken?,
                            ) {
                                // Continuing asks the system for the permission again instead of
                                // showing a rationale screen first.
                                token?.continuePermissionRequest()
                            }
                        })
                        .check()
                }
            }
        }

        binding.ivCaptureImage.setOnClickListener {
            viewModel.printFileList()
            U.hideKeyboard(requireActivity())
            // Chapter gate first, then hasUploadedImages compared with 1 and then with 0, each
            // with its own toast.
            if (!isButtonEnabled) {
                Toast.makeText(requireContext(), "Please select course subject and chapter first", Toast.LENGTH_LONG).show()
            } else if (viewModel.hasUploadedImages() == 1) { // 1. Check if there's already a image file in the list
                Toast.makeText(requireContext(), "You can upload only one image file.", Toast.LENGTH_LONG).show()
            } else {
                if (viewModel.hasUploadedImages() == 0) { // 2. Check if there are uploaded images is in progress
                    Toast.makeText(requireContext(), "Wait for the upload to finish.", Toast.LENGTH_LONG).show()
                } else {
                    Dexter.withContext(requireContext())
                        .withPermission(Manifest.permission.CAMERA)
                        .withListener(object : PermissionListener {
                            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                                // The camera writes the full-size image to a cache file shared through
                                // the ".provider" FileProvider; that file is then sent to the cropper.
                                capturedImageUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider",
                                    File(requireContext().cacheDir, "captured_image.jpg"))
                                // The same file name is reused, so each capture overwrites the
                                // previous one in the cache directory.
                                startForProfileImageResult?.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri))
                            }

                            override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                                Toast.makeText(requireContext(), "Permission denied", Toast.LENGTH_SHORT).show()
                            }

                            override fun onPermissionRationaleShouldBeShown(
                                request: PermissionRequest?,
                                token: PermissionToken?,
                            ) {
                                token?.continuePermissionRequest()
                            }
                        })
                        .check()
                }
            }
        }

        binding.ivBack.setOnClickListener {
            (requireActivity() as QASectionActivity).onBackPressed()
        }
        // Checks run in the order course, subject, chapter, text. A missing pick shows a toast,
        // and performClick opens that picker so the user lands on the missing field. Only files
        // whose upload finished are sent, each as a Media with a null first field, its MIME type
        // and its server path.
        binding.btnSubmit.setOnClickListener {
            if (selectedCourseID.isEmpty()) {
                Toast.makeText(requireContext(), R.string.select_course, Toast.LENGTH_SHORT).show()
                binding.spCourse.performClick()
            } else if (selectedSubjectID.isEmpty()) {
                Toast.makeText(requireContext(), R.string.select_subject, Toast.LENGTH_SHORT).show()
                binding.spSubject.performClick()
            } else if (selectedChapterID.isEmpty()) {
                Toast.makeText(requireContext(), R.string.select_chapter, Toast.LENGTH_SHORT).show()
                binding.spChapter.performClick()
            } else if (binding.etQuestionBox.text.toString().isEmpty()) {
                Toast.makeText(requireContext(), "Type your question first", Toast.LENGTH_LONG).show()
            } else {
                val questionBody = binding.etQuestionBox.text.toString().trim()

                // filter only uploaded files not upcoming uploads
                val processedFiles = viewModel.uploadedFiles.value.filter { it.isUploadCompleted }
                // Example: with three attachments where the second is still uploading, media holds
                // two items. A pending file is dropped, not waited for.
                val mediaList = processedFiles.map { Media(null, it.fileType, it.uploadedFilePath) }
                qaSectionViewModel.addQuestion(
                    RequestAddQuestion(
                        studentId = P.getUserId(requireContext()),
                        media = mediaList.toList(), // Create an immutable copy
                        courseId = selectedCourseID,
                        questionDescription = questionBody,
                        chapterId = if (selectedChapterID != "") selectedChapterID else null,
                        subjectId = selectedSubjectID,
                    ),
                )
            }
        }
        // Writes completed uploads as media_<index> keys, plus media_total and the raw question
        // text. The activity then routes to the preview screen with this bundle.
        binding.btnPreview.setOnClickListener {
            if (binding.etQuestionBox.text.toString().trim().isEmpty()) {
                Toast.makeText(requireContext(), "Question text can not be empty", Toast.LENGTH_LONG).show()
            } else {
                val args = Bundle()
                val processedMedia = arrayListOf<Media>() // Ensure it's always initialized
                viewModel.uploadedFiles.value.forEachIndexed { index, file ->
                    if (file.isUploadCompleted) {
                        // The index is the file's position in the full list, so keys can skip
                        // numbers. A pending file at 0 and a finished one at 1 give media_1 with
                        // media_total 1.
                        args.putString("media_$index", file.uploadedFilePath)
                        processedMedia.add(Media(null, file.fileType, file.uploadedFilePath))
                    }
                }
                args.putInt("media_total", processedMedia.size)
                args.putString("questionBody", binding.etQuestionBox.text.toString())
                Lg.d("ERRORHUNT", "Sending -> $args")
                (requireActivity() as QASectionActivity).routeTo(
                    QASectionActivity.Companion.FragType.PREVIEW,
                    true,
                    args,
                )
            }
        }
        // A course pick only records the id and closes the shared filter popup.
        courseAdapter.setOnItemClickListener { v, i ->
            selectedCourseID = i.id
            balloonOptionFilter.let { if (it.isShowing) it.dismiss() }
        }
        subjectAdapter.setOnItemClickListener { v, i ->
            selectedSubjectID = i.id
            // The question box and the attachment buttons are enabled only when both the course
            // and subject ids are non-empty. isButtonEnabled is not changed here, so the button
            // clicks still need a chapter.
            if (!(selectedCourseID == "" || selectedSubjectID == "")) {
                // enable attachments btn
                binding.etQuestionBox.isEnabled = true
                binding.ivUploadFile.isEnabled = true
                binding.ivCaptureImage.isEnabled = true
                binding.ivRecordAudio.isEnabled = true
            } else {
                // disable attachments btn
                binding.etQuestionBox.isEnabled = false
                binding.ivUploadFile.isEnabled = false
                binding.ivCaptureImage.isEnabled = false
                binding.ivRecordAudio.isEnabled = false
            }
            balloonOptionFilter.let { if (it.isShowing) it.dismiss() }
        }
        chapterAdapter.setOnItemClickListener { v, i ->
            selectedChapterID = i.id
            balloonOptionFilter.let { if (it.isShowing) it.dismiss() }
        }
        // Tapping an attachment row removes it from the view model; the uploadedFiles collector
        // then refreshes the adapter.
        fileAdapter.setOnItemClickListener { v, i -> viewModel.removeFile(i) }
    }

    /**
     * Registers four result launchers that chain together. A gallery pick or camera capture feeds
     * cropImageLauncher, whose PNG output file goes to viewModel.compressImage. The document
     * picker adds its file directly as an UploadFile.
     */
    private fun initLaunchers() {
        cropImageLauncher =
            registerForActivityResult(CropImageContract()) { result ->
                if (result.isSuccessful) {
                    // uriContent is the cropped image's URI; a null one is skipped without a
                    // message.
                    val imageUri = result.uriContent
                    Log.e("QANewFragment", "initLaunchers: $imageUri")
                    imageUri?.let {
                        val croppedImageFile: File = requireContext().getFile(it)
                        // A zero-length file means the crop produced nothing usable, so the user
                        // is asked to retry. An unsuccessful crop result is ignored silently.
                        if (croppedImageFile.length() != 0L) {
                            viewModel.compressImage(croppedImageFile)
                        } else {
                            Toast.makeText(requireContext(), "Crop Image failed. Try again.", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        // Modern file picker launcher
        pickFileLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            uri?.let {
                // The entry starts with an empty uploadedFilePath and uses the pick time in
                // milliseconds as its id. Its MIME type comes from the content resolver, so it is
                // a PDF or an audio type depending on which filter was launched.
                val selectedFile = requireContext().getFile(it)
                viewModel.addSelectedFile(
                    UploadFile(
                        id = System.currentTimeMillis(),
                        fileName = selectedFile.name,
                        uploadedFilePath = "",
                        fileType = requireContext().contentResolver.mimeType(it),
                        selectedFile = selectedFile,
                    ),
                )
            }
        }
        // The picked image is cropped with guidelines on and PNG output, the same options as the
        // camera path.
        pickImageLauncher =
            registerForActivityResult(
                ActivityResultContracts.PickVisualMedia(),
            ) { uri: Uri? ->
                uri?.let {
                    it.let { it1 ->
                        cropImageLauncher?.launch(
                            CropImageContractOptions(
                                it1,
                                CropImageOptions(
                                    guidelines = CropImageView.Guidelines.ON,
                                    outputCompressFormat = Bitmap.CompressFormat.PNG,
                                ),
                            ),
                        )
                    }
                }
            }

        // Only RESULT_OK goes on to the cropper, with the file the camera wrote. A cancelled
        // camera does nothing.
        startForProfileImageResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val resultCode = result.resultCode
                val data = result.data
                if (resultCode == Activity.RESULT_OK) {
                    // A data URI in the returned intent takes priority. With EXTRA_OUTPUT set the
                    // camera often returns none, and then capturedImageUri is used.
                    val fileUri = data?.data ?: capturedImageUri
                    fileUri?.let {
                        cropImageLauncher?.launch(
                            CropImageContractOptions(
                                it,
                                CropImageOptions(
                                    guidelines = CropImageView.Guidelines.ON,
                                    outputCompressFormat = Bitmap.CompressFormat.PNG,
                                ),
                            ),
                        )
                    }
                }
            }
    }

    /**
     * Builds the recording popup and wires its buttons once per view. It also creates the
     * retina_recorder cache folder, which onDestroyView deletes. The WaveRecorder itself is
     * created later, in startRecording.
     */
    private fun initRecorder() {
        handler = Handler(Looper.getMainLooper())
        createFolderInCache() // create cache folder for the voice recorder
        ballonForRecording = Balloon.Builder(
            requireContext(),
        ).setLayout(R.layout.layout_audio_start)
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

        // tvTime is kept in a field so the recorder callbacks set in startRecording can write to
        // it.
        tvTime = ballonForRecording.getContentView().findViewById(R.id.tvTime)
        val startStopBtn = ballonForRecording.getContentView().findViewById<Button>(R.id.btnStartStop)

        val cancelBtn = ballonForRecording.getContentView().findViewById<Button>(R.id.btnClose)

        val ivWaveSettings = ballonForRecording.getContentView().findViewById<ImageView>(R.id.ivWaveForm)
        val ivWaveSettingsMini = ballonForRecording.getContentView().findViewById<View>(R.id.ivWaveFormLine)

        // Branches on isRecording. Stop records the end time, stops the recorder, restores the
        // idle look and closes the popup; the recorder's STOP state then opens the preview. Start
        // resets the label, shows the large waveform and begins capture into the file set up by
        // startRecording.
        startStopBtn.setOnClickListener {
            if (isRecording) {
                ivWaveSettings.visibility = View.GONE
                ivWaveSettingsMini.visibility = View.VISIBLE
                isRecording = false
                recEndTime = System.currentTimeMillis()
                waveRecorder.stopRecording()

                // change button text to Start and color to colorPrimary
                startStopBtn.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                )
                startStopBtn.setText("Start")
                // reset timer
                tvTime.text = "00:00"
                tvTime = ballonForRecording.getContentView().findViewById(R.id.tvTime)

                // dismiss dialog
                ballonForRecording!!.dismiss()
            } else {
                tvTime.text = "00:00"
                ivWaveSettings.visibility = View.VISIBLE
                ivWaveSettingsMini.visibility = View.GONE
                isRecording = true
                recStartTime = System.currentTimeMillis()
                waveRecorder.startRecording()

                // change button text to Stop and color to red
                startStopBtn.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.Red),
                )
                startStopBtn.setText("Stop")
            }
        }

        // Close stops any live capture and restores the popup's idle look. The state listener from
        // startRecording is still attached, so a capture stopped here also reaches onStopRecording
        // and the preview popup.
        cancelBtn.setOnClickListener {
            if (isRecording) {
                isRecording = false
                waveRecorder.stopRecording()
            }
            ivWaveSettings.visibility = View.GONE
            ivWaveSettingsMini.visibility = View.VISIBLE
            startStopBtn.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
            )
            startStopBtn.setText("Start")
            tvTime.text = "00:00s"
            ballonForRecording!!.dismiss()
        }
    }

    /**
     * Builds a fresh preview popup on every stop, so its labels, buttons and progressBar belong to
     * the latest recording. The total is read from audioClipLengthMillis at build time; for
     * example, 83000 ms shows 01:23.
     */
    private fun initPreviewDialog() {
        ballonForPreview = Balloon.Builder(requireContext()).setLayout(R.layout.layout_audio_preview)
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

        val tvTime = ballonForPreview.getContentView().findViewById<TextView>(R.id.tvTime)
        val tvPlayerTime = ballonForPreview.getContentView().findViewById<TextView>(R.id.tvProgress)
        val ivPlayPreview = ballonForPreview.getContentView().findViewById<ImageView>(R.id.ivPlayIcon)
        progressBar = ballonForPreview.getContentView().findViewById(R.id.ProgressBar)

        val btnDelete = ballonForPreview.getContentView().findViewById<Button>(R.id.btnDelete)
        val btnAdd = ballonForPreview.getContentView().findViewById<Button>(R.id.btnAdd)

        tvTime.text = "Total recorded time: ${formatTimeUnit(audioClipLengthMillis)}"
        tvPlayerTime.text = "00:00 / " + formatTimeUnit(audioClipLengthMillis)
        Lg.d(
            "QANewFragment",
            "initPreviewDialog: ____&>$audioClipLengthMillis returning = ${formatTimeUnit(audioClipLengthMillis)}",
        )

        // Delete stops and resets the shared player and closes the popup. The recording is not
        // added to the attachment list.
        btnDelete.setOnClickListener {
            qaSectionViewModel.musicPlayer.requestStop()
            isPlayerPaused = false
            qaSectionViewModel.musicPlayer.reset()
            tvTime.text = "00:00"
            tvPlayerTime.text = "00:00 / 00:00"
            ballonForPreview!!.dismiss()
        }

        // Add stops the player and hands recorderFile to the view model as audio/wav with an empty
        // server path, the same shape the document picker produces.
        btnAdd.setOnClickListener {
            ballonForPreview!!.dismiss()
            qaSectionViewModel.musicPlayer.requestStop()
            isPlayerPaused = false
            qaSectionViewModel.musicPlayer.reset()
            isRecordingUpload = true
            tvTime.text = "00:00"
            tvPlayerTime.text = "00:00 / 00:00"
            recorderFile?.let {
                viewModel.addSelectedFile(
                    UploadFile(
                        id = System.currentTimeMillis(),
                        fileName = it.name,
                        uploadedFilePath = "",
                        fileType = "audio/wav",
                        selectedFile = it,
                    ),
                )
            }
        }

        // There are three cases. If the player is playing, it pauses and isPlayerPaused is set. If
        // it was paused, it resumes through pauseResume. Otherwise playSound starts recorderFile
        // from the beginning. The icon is swapped through Coil's image loader before the player
        // call.
        ivPlayPreview.setOnClickListener() {
            if (qaSectionViewModel.musicPlayer.isPlaying) {
                isPlayerPaused = true
                ivPlayPreview.context.imageLoader.enqueue(
                    ImageRequest.Builder(ivPlayPreview.context)
                        .data(R.drawable.ic_play_circle_qa)
                        .target(ivPlayPreview)
                        .build(),
                )
                qaSectionViewModel.musicPlayer.pauseResume()
            } else {
                ivPlayPreview.context.imageLoader.enqueue(
                    ImageRequest.Builder(ivPlayPreview.context)
                        .data(R.drawable.ic_pause_circle_qa)
                        .target(ivPlayPreview)
                        .build(),
                )
                if (!isPlayerPaused) {
                    qaSectionViewModel.musicPlayer.playSound(requireContext(), Uri.fromFile(recorderFile!!))
                } else {
                    isPlayerPaused = false
                    qaSectionViewModel.musicPlayer.pauseResume()
                }
            }
        }

        // This collector is started again on every preview build and lives as long as the
        // fragment's view, not the popup.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission sets the label to the current position only and moves the bar. When
            // the position equals the duration, the icon returns to play. collectLatest cancels an
            // unfinished handler when a newer value arrives.
            qaSectionViewModel.musicPlayer.playerDuration.collectLatest { maxDuration ->
                Log.e(
                    "QANewFragment",
                    "initPreviewDialog: $maxDuration duration , time elapsed = ${maxDuration.currentPosition} ",
                )
                tvPlayerTime.text =
                    "${
                        formatDuration(maxDuration.currentPosition)
                    }"
                progressBar.progress = maxDuration.currentPosition
                progressBar.max = maxDuration.duration
                if (maxDuration.currentPosition == maxDuration.duration) {
                    ivPlayPreview.context.imageLoader.enqueue(
                        ImageRequest.Builder(ivPlayPreview.context)
                            .data(R.drawable.ic_play_circle_qa)
                            .target(ivPlayPreview)
                            .build(),
                    )
                }
            }
        }
    }

    /**
     * Prepares a new recording: a timestamped WAV file and a WaveRecorder writing to it at 44100
     * Hz, mono, 16-bit PCM. That is 44100 × 2 = 88200 bytes of samples per second, or about 5.3 MB
     * per minute.
     */
    internal fun startRecording() {
        recorderFile = requireContext().getFileForRecording("retina_${System.currentTimeMillis()}.wav")
        recordingFilePath = recorderFile!!.path
        waveRecorder =
            WaveRecorder(Uri.fromFile(recorderFile!!), requireContext())
        waveRecorder.configureWaveSettings {
            sampleRate = 44100
            channels = AudioFormat.CHANNEL_IN_MONO
            audioEncoding = AudioFormat.ENCODING_PCM_16BIT
        }
        // Attach an OnStateChangeListener
        waveRecorder.onStateChangeListener = { state: RecorderState ->
            when (state) {
                // RECORDING and PAUSE only update the flags. STOP resets the timer label and opens
                // the preview popup.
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
        // Elapsed time drives the popup label and is kept for the preview; for example, 65000 ms
        // shows 01:05.
        waveRecorder.onTimeElapsedInMillis = {
            tvTime.text = formatTimeUnit(it)
            audioClipLengthMillis = it
        }
    }

    /**
     * Takes care of changes achieved during pause state of recording
     */
    private fun onPauseRecording() {
        isPaused = true
        isRecording = false
    }

    /**
     * Takes care of changes that happen after recording is completed
     */
    private fun onStopRecording() {
        // Runs from the recorder's STOP state and centres the new preview popup on the fragment's
        // root view.
        initPreviewDialog()
        ballonForPreview.showAtCenter(binding.root)
    }

    /**
     * Takes care of changes that happen when recording is started but not paused
     */
    private fun onStartRecording() {
        isRecording = true
        isPaused = false
    }
    /**
     * All collectors run in the view's lifecycleScope and write to the current binding.
     */
    private fun initObservers() {
        // Question results go to QANewQuestionCollector, which is given this fragment.
        viewLifecycleOwner.lifecycleScope.launch {
            qaSectionViewModel.question.collect(QANewQuestionCollector(this@QANewFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Submit stays disabled while isLoading is true, so a second tap cannot post again
            // while a request is running.
            qaSectionViewModel.isLoading.collect {
                binding.btnSubmit.isEnabled = !it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Course results go to CoursesCollector, which is also given this fragment.
            qaSectionViewModel.courses.collect(CoursesCollector(this@QANewFragment))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            Lg.d("NOID", "lifecycleScope received files list ${viewModel.uploadedFiles.value.size}")
            // collectLatest keeps only the newest list. Calling notifyDataSetChanged after
            // submitList forces every row to rebind even when the differ finds no change, and the
            // cast expects the flow to hold a MutableList.
            viewModel.uploadedFiles.collectLatest {
                Lg.d("NOID", "Collected files list ${it.size}")
                if (it.isEmpty()) {
                    fileAdapter.differ.submitList(emptyList())
                    fileAdapter.notifyDataSetChanged()
                } else {
                    fileAdapter.differ.submitList(it as MutableList<UploadFile>)
                    fileAdapter.notifyDataSetChanged()
                }
            }
        }
    }
    /**
     * Clears the question box and every selection, confirms with a toast and pops the activity's
     * back stack.
     */
    internal fun makeToast() {
        binding.etQuestionBox.text.clear()
        clearData()
        Toast.makeText(requireContext(), "Question Created", Toast.LENGTH_LONG).show()
        requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * Popup holding the option list; the adapter click listeners in setListeners close it after a
     * pick.
     */
    private fun setupFilterOptionDialog() {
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
        optionsRV = balloonOptionFilter.getContentView().findViewById(R.id.rvSubject)
        optionsRV!!.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun setupUploadTypeSelectionDialog() {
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
        val imageButton =
            uploadTypeSelectorBallon.getContentView().findViewById<ImageView>(R.id.ivImageFile)
        val documentButton =
            uploadTypeSelectorBallon.getContentView().findViewById<ImageView>(R.id.ivTextFile)
        val audioButton =
            uploadTypeSelectorBallon.getContentView().findViewById<ImageView>(R.id.ivAudioFile)
        imageButton.setOnClickListener {
            selectedFileType = ReplyFragment.Companion.UploadFileType.Image
            if (uploadTypeSelectorBallon != null && uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            pickImageLauncher?.launch(
                PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    .build(),
            )
        }
        documentButton.setOnClickListener {
            selectedFileType = ReplyFragment.Companion.UploadFileType.Pdf
            if (uploadTypeSelectorBallon != null && uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            pickFileLauncher?.launch(arrayOf("application/pdf"))
        }
        audioButton.setOnClickListener {
            selectedFileType = ReplyFragment.Companion.UploadFileType.Audio
            if (uploadTypeSelectorBallon != null && uploadTypeSelectorBallon.isShowing) {
                uploadTypeSelectorBallon.dismiss()
            }
            pickFileLauncher?.launch(arrayOf("audio/*"))
        }
    }

    /**
     * Rebuilds both spinners from subjectData and chaptersData for the course id kept on the
     * activity, so those lists must be filled first. The subject spinner lists only that course's
     * subjects, behind a Select Subject row. The chapter spinner holds only the Select Chapter row
     * until a subject is chosen. The local subjectAdapter shadows the field of the same name.
     */
    fun setupSpinners() {
        val subjectsList: MutableList<String>
        var chaptersList: MutableList<String>
        val spinnerCourses = binding.spCourse
        val spinnerSubjects = binding.spSubject
        val spinnerChapters = binding.spChapter

        val subjectsIVbtn: ImageView = binding.ivSubjectDD
        val chapterIVbtn: ImageView = binding.ivChapterDD

        subjectsIVbtn.setOnClickListener {
            spinnerSubjects.performClick()
        }
        chapterIVbtn.setOnClickListener {
            spinnerChapters.performClick()
        }
        Lg.d("NOID", "courseList = [${courseList.size}]")
        Lg.d("NOID", "___DEBYUG___${QASectionActivity.selectedCourseID}=${QASectionActivity.selectedCourseName}___")
        Lg.d("NOID", "subjectData = [${subjectData.size}]")
        Lg.d("NOID", "chaptersData = [${chaptersData.size}]")
        Lg.d("NOID", "++++++++++++++++++++++++++++++++++++")
        val coursesList = coursesData.map { it.name }.toMutableList()
        subjectsList = subjectData.map { it.name }.toMutableList()
        subjectsList.add(0, "Select Subject")
        chaptersList = chaptersData.map { it.name }.toMutableList()
        chaptersList.add(0, "Select Chapter")
        Lg.d("NOID", "courcesList = [${coursesList.size}]")
        Lg.d("NOID", "subjectsList = [${subjectsList.size}]")
        Lg.d("NOID", "chaptersList = [${chaptersList.size}]")

        // The course comes from the activity, not from a spinner, and subjects are filtered by it.
        // For example, subjects A (course 1), B (course 2) and C (course 1) with course 1 give
        // Select Subject, A, C.
        selectedCourseID = QASectionActivity.selectedCourseID
        val subjectsQA = subjectData.filter { it -> it.courseID == selectedCourseID }
        val subjectsListForId = arrayListOf<String>()
        subjectsQA.forEach {
            subjectsListForId.add(it.name)
            Lg.d("NOID", "Filtered Subject= ${it.name},courseID = ${it.courseID}, SubjectID = ${it.id}")
        }
        subjectsListForId.add(0, "Select Subject")

        val subjectAdapter =
            ArrayAdapter(requireContext(), R.layout.spinner_text_normal, subjectsListForId)
        spinnerSubjects.apply {
            this.adapter = subjectAdapter
            isEnabled = true
        }

        val chaptersListForId = arrayListOf<String>()
        // showing no chapters from subjects
        chaptersListForId.add(0, "Select Chapter")
        chaptersListForId.distinct()
        val chaptersAdapter =
            ArrayAdapter(requireContext(), R.layout.spinner_text_normal, chaptersListForId)
        spinnerChapters.apply {
            this.adapter = chaptersAdapter
            isEnabled = true
        }

        // A subject choice looks up the row by name and course. On a match it records the id and
        // gives the chapter spinner that subject's chapters behind a Select Chapter row; if two
        // subjects of one course share a name, the last match wins. Choosing the placeholder dims
        // the label, clears the subject and chapter, disables the chapter spinner, and empties and
        // locks the question box.
        spinnerSubjects.onItemSelectedListener = object : AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                U.hideKeyboard(requireActivity())
                val selectedItem = parent?.adapter?.getItem(position).toString()
                Lg.d("NOID", "selectedItem(subject) = $selectedItem")
                if (selectedItem != "Select Subject") {
                    subjectData.forEach {
                        if (it.name == selectedItem && it.courseID == selectedCourseID) {
                            selectedSubjectID = it.id
                            Lg.d("NOID", "SELECTED Subject= ${it.name},courseID = ${it.courseID}, SubjectID = ${it.id}")

                            // filter chapters with subject id
                            val chaptersListForSelectedSubjectId = arrayListOf<String>()
                            chaptersData.forEach {
                                if (it.subjectID == selectedSubjectID) {
                                    chaptersListForSelectedSubjectId.add(it.name)
                                }
                            }
                            chaptersListForSelectedSubjectId.add(0, "Select Chapter")

                            chaptersListForSelectedSubjectId.distinct()
                            val chaptersAdapterForId =
                                ArrayAdapter(
                                    requireContext(),
                                    R.layout.spinner_text_normal,
                                    chaptersListForSelectedSubjectId,
                                )
                            spinnerChapters.apply {
                                this.adapter = chaptersAdapterForId
                                isEnabled = true
                            }
                        }
                        Lg.d("NOID", "subjectData= ${it.name},courseID = ${it.courseID}, SubjectID = ${it.id}")
                    }
                } else {
                    view?.let { (it.findViewById<TextView>(R.id.tvSpinnerDD)).alpha = 0.5f }
                    selectedSubjectID = ""
                    spinnerChapters.setSelection(0)
                    selectedChapterID = ""
                    spinnerChapters.isEnabled = false
                    binding.etQuestionBox.setText("")
                    binding.etQuestionBox.isEnabled = false
                }
            }

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Toast.makeText(requireContext(), parent?.adapter?.getItem(position).toString(), Toast.LENGTH_LONG)
                    .show()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // A real chapter sets selectedChapterID from the row with that name under the current
        // subject, unlocks the question box and opens the attachment gate. The placeholder clears
        // the id, closes the gate, and empties and locks the box.
        spinnerChapters.onItemSelectedListener = object : AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                U.hideKeyboard(requireActivity())
                val selectedItem = parent?.adapter?.getItem(position).toString()
                if (selectedItem != "Select Chapter") {
                    chaptersData.forEach {
                        if (it.name == selectedItem && it.subjectID == selectedSubjectID) {
                            selectedChapterID = it.id
                        }
                    }
                    binding.etQuestionBox.isEnabled = true
                    isButtonEnabled = true
                } else {
                    view?.let { (it.findViewById<TextView>(R.id.tvSpinnerDD)).alpha = 0.5f }
                    selectedChapterID = ""
                    isButtonEnabled = false
                    binding.etQuestionBox.isEnabled = false
                    binding.etQuestionBox.setText("")
                    binding.etQuestionBox.isEnabled = false
                }
            }

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Toast.makeText(requireContext(), parent?.adapter?.getItem(position).toString(), Toast.LENGTH_LONG)
                    .show()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Both spinners start on their placeholder rows.
        spinnerSubjects.setSelection(0)
        spinnerChapters.setSelection(0)
    }

    /**
     * Resets the shared view model's attachments, the three ids, the data lists, the course label,
     * both spinners and the attachment gate, then empties the file adapter. It works through
     * binding, so binding must already be set.
     */
    private fun clearData() {
        // uploaded files
        viewModel.clearAll()
        binding.spCourse.text = ""
        binding.spSubject.setSelection(0)
        binding.spChapter.setSelection(0)
        selectedCourseID = ""
        selectedSubjectID = ""
        selectedChapterID = ""
        coursesData.clear()
        chaptersData.clear()
        subjectData.clear()
        isButtonEnabled = false
        fileAdapter.differ.submitList(emptyList())
        fileAdapter.notifyDataSetChanged()
    }
    /**
     * Deletes the recorder folder and its recordings
     */
    private fun deleteFolderInCache(): String {
        val cacheDir = requireContext().cacheDir
        val folder = File(cacheDir, "retina_recorder")
        // Returns a status text, which the caller here ignores. deleteRecursively can stop part
        // way and return false, leaving some files in place.
        return if (folder.exists()) {
            if (folder.deleteRecursively()) "Folder deleted successfully." else "Failed to delete folder."
        } else {
            "Folder does not exist."
        }
    }

    /**
     * Creates the folder for the recorder and its recordings
     */
    private fun createFolderInCache(): String {
        val cacheDir = requireContext().cacheDir
        val folder = File(cacheDir, "retina_recorder")
        // When the folder already exists nothing is created, so calling this on each view creation
        // only builds the folder after a delete.
        return if (!folder.exists()) {
            if (folder.mkdirs()) "Folder created successfully." else "Failed to create folder."
        } else {
            "Folder already exists."
        }
    }

    /**
     * Turns milliseconds into mm:ss with zero-padded fields, and minutes are not capped at 59. For
     * example, 125000 ms is 2 minutes and 125 − 120 = 5 seconds, so 02:05, while 3723000 ms gives
     * 62:03. Any format error falls back to 00:00.
     */
    private fun formatTimeUnit(timeInMilliseconds: Long): String {
        return try {
            String.format(
                Locale.getDefault(),
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)),
            )
        } catch (e: Exception) {
            Lg.d("QANewFragment", "??????????????formatTimeUnit Exception: ${e.message}")
            "00:00"
        }
    }
    /**
     * Int version used for the player position. Minutes wrap at 60 because hours are dropped:
     * 3723000 ms gives 62 % 60 = 2 minutes and 3 seconds, so 02:03, where formatTimeUnit would
     * show 62:03.
     */
    private fun formatDuration(millis: Int): String {
        val seconds = (millis / 1000) % 60
        val minutes = (millis / (1000 * 60)) % 60
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }
}
