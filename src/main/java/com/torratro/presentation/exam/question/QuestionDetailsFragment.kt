/*
 * Shows one exam question and turns the user's taps, typing and uploads into SubmittedAnswer
 * objects handed to a shared listener. updateGuiComponents rebuilds the screen from the question,
 * the flags parsed in setArguments and earlier answers read from maps under C.EXAM, keyed by
 * question id. It runs when the view is created, when arguments change afterwards, and on each
 * emission of the host's shouldUpdateData. The question type picks one of three layouts:
 * per-option true/false rows for "MCA", option rows for choice questions, or a text box with file
 * uploads. Formula text passes through polishedMathBody into a WebView page that fetches it back
 * through a JavaScript interface.
 */
package com.torratro.presentation.exam.question

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.torratro.R
import com.torratro.databinding.QuestionDetailsFragmentBinding
import com.torratro.domain.models.old.DownloadFile
import com.torratro.domain.models.old.Extra
import com.torratro.domain.models.old.MediaContent
import com.torratro.domain.models.old.Question
import com.torratro.domain.models.old.SubmittedAnswer
import com.torratro.domain.utils.C
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import com.torratro.helpers.AndroidDownloader
import com.torratro.helpers.FileTransactor
import com.torratro.helpers.downloadFile
import com.torratro.helpers.getFile

import dagger.hilt.android.AndroidEntryPoint

import io.ktor.client.HttpClient

import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Marked as a Hilt entry point with Fragment named explicitly, the form in which the class extends
 * Hilt_QuestionDetailsFragment itself; Hilt also requires the host activity to be an entry point
 * for injection on attach to succeed.
 */
@AndroidEntryPoint(Fragment::class)
class QuestionDetailsFragment : Hilt_QuestionDetailsFragment() {
    /**
     * Receives every SubmittedAnswer built by submitAnswer and submitAnswerForTrueFalse. A host
     * activity that implements it is picked up in onAttach; otherwise newInstance has to supply
     * one before any answer is submitted.
     */
    interface QuestionAnswerSubmissionListener {
        fun submitAnswer(submittedAnswer: SubmittedAnswer)
    }

    /**
     * Assigned in onCreateView; every method that touches views reads it, so none of them may run
     * before inflation, which is what isViewCreated guards against in setArguments.
     */
    private lateinit var binding: QuestionDetailsFragmentBinding
    /**
     * Set only after initComponents has drawn the first screen; setArguments checks it so that
     * arguments delivered before onViewCreated, as from newInstance, are parsed without touching
     * the not yet inflated binding.
     */
    private var isViewCreated = false

    /**
     * Filled from the QUESTION_OBJ parcelable in setArguments; every render reads it, so the
     * arguments must carry a question before onViewCreated or the lateinit access throws.
     */
    private lateinit var question: Question
    private var questionTrack = 0
    /**
     * When true the screen shows grading marks, the submitted answer and explanations instead of
     * input controls; read from the VIEW_RESULT_MODE key.
     */
    private var isViewResultMode = false
    /**
     * When true, an answer already stored for this question does not block further submissions;
     * each guard below tests it together with a non-empty stored answerData.
     */
    private var isMultipleTimesSubmission = false
    private var shouldListenFor: SubmittedAnswer? = null

    /**
     * The chosen document is turned into a file, a placeholder with a fresh view id is shown in
     * llUploads, and the upload callback receives that same id back so it removes exactly its own
     * placeholder even when several uploads run at once. A null uri, as from a cancelled picker,
     * does nothing. The launcher is registered during field initialisation because registration
     * has to happen before the fragment is created.
     */
    private val documentLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if (uri != null) {
                val file = requireContext().getFile(uri)
                val viewId = View.generateViewId()
                addLoadingView(viewId)
                FileTransactor.upload(
                    requireContext(),
                    file,
                    null,
                    null,
                    viewId
                ) { uploadedKey, loadingViewId ->
                    // Replace the loading placeholder with the uploaded file
                    binding.llUploads.findViewById<View>(loadingViewId)?.let {
                        binding.llUploads.removeView(it)
                    }
                    // A null key leaves only the placeholder removal, so a failed upload adds
                    // nothing to the row or to the file cache; a key goes through
                    // addFileAnswerToGui, which also records it for submission.
                    uploadedKey?.let { addFileAnswerToGui(it) }
                }
            }
        }

    /**
     * Shows the progress drawable as placeholder while the "uploading" asset loads from the asset
     * host; the id passed in is what lets the documentLauncher callback find and remove this view
     * later.
     */
    private fun addLoadingView(viewId: Int) {
        val imageView = ImageView(requireContext())
        imageView.id = viewId
        Glide.with(requireContext())
            .applyDefaultRequestOptions(
                RequestOptions.centerInsideTransform()
                    .placeholder(U.circularProgressDrawable(requireContext()))
            )
            .load(
                "https://assets.coursehub.example/" + "uploading"
            )
            .into(imageView)
        binding.llUploads.addView(imageView)
        // Size is set after addView because an ImageView created in code has no layout params
        // until its parent assigns default ones; 180 by 150 pixels matches the other thumbnails in
        // this class.
        imageView.layoutParams.height = 150
        imageView.layoutParams.width = 180
    }

    /**
     * File keys of the paragraph answer being composed: cleared on each paragraph render, refilled
     * from stored extras and from finished uploads through addFileAnswerToGui, and turned into
     * Extra entries when the text answer is submitted.
     */
    private val paragraphMultipleFileAnswerCache = arrayListOf<String>()
    /**
     * Contents of the options ticked for a checkbox question: cleared on each choice render,
     * seeded from the stored answer, toggled by option clicks and submitted as a copy by
     * btnSubmitCheckboxAnswer.
     */
    private val checkBoxMultipleAnswerCache = arrayListOf<String>()

    /** A fragment rebuilt from saved state (newInstance not called) takes its host as the listener. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? QuestionAnswerSubmissionListener)?.let { listener = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater rather than the parameter and passes attachToRoot
        // false, since the fragment manager adds the returned root to the container itself.
        binding = QuestionDetailsFragmentBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks for both storage permissions each time the view is created; a full grant shows a
        // toast, a rationale request is answered by continuing the request, and a denial has no
        // handler here, so rendering goes on in every case.
        Dexter.withContext(requireContext())
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,

                ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    if (report?.areAllPermissionsGranted() == true) {
                        Toast.makeText(requireContext(), "Permission granted", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    token?.continuePermissionRequest()
                }

            }).check()
        // Draws the first screen before isViewCreated is set. The observer registered next casts
        // the host to QuestionActivity, so any other host throws, and each emission, bound to the
        // view lifecycle owner, rebuilds the whole screen.
        initComponents()
        isViewCreated = true

        (requireActivity() as QuestionActivity).shouldUpdateData.observe(viewLifecycleOwner) {
            Lg.d("lost::", it.toString())
            updateGuiComponents()

        }
    }

    /**
     * Runs for every arguments assignment, including the one inside newInstance. The flags default
     * to their current values, so a bundle without those keys keeps them, while a missing
     * QUESTION_TRACK resets questionTrack to 0 and a missing question leaves the previous one.
     * Once the view exists, new arguments redraw the screen at once.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.getParcelable<Question>(QUESTION_OBJ)?.let { question = it }
        args?.apply {
            questionTrack = getInt(QUESTION_TRACK)
            isViewResultMode = getBoolean(VIEW_RESULT_MODE, isViewResultMode)
            isMultipleTimesSubmission = getBoolean(MULTIPLE_TIMES_SUBMISSION, isMultipleTimesSubmission)
        }
        if (isViewCreated) {
            updateGuiComponents()
        }
    }

    /**
     * Asks the keyboard for a Done action; the input type is set raw, which changes only the
     * content type reported to the keyboard and leaves the view's other display state as declared.
     */
    private fun initComponents() {
        binding.etParagraph.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.etParagraph.setRawInputType(InputType.TYPE_CLASS_TEXT)
        updateGuiComponents()
    }

    /**
     * Rebuilds the whole screen on every call, so each branch first hides or empties the views of
     * the other branches; one fragment can go through it many times via setArguments and the host
     * observer.
     */
    private fun updateGuiComponents() {
        // Any formula character in the title sends it to the WebView, plain text to the TextView.
        // For example "What is 2+2?" contains + and uses the WebView, while "Name the capital"
        // stays a TextView.
        if (isMathString(question.title)) {
            binding.wvQuestion.visibility = View.VISIBLE
            binding.tvTextQuestion.visibility = View.GONE
            // The page asks for the body after it loads, so getBody reads question.title at that
            // moment rather than when the callback is created.
            configMathView(binding.wvQuestion, object : JsInterfaceCallback() {
                override fun getBody(): String {
                    return polishedMathBody(question.title)
                }
            })
        } else {
            binding.wvQuestion.visibility = View.GONE
            binding.tvTextQuestion.visibility = View.VISIBLE
            binding.tvTextQuestion.text = question.title
        }
        // Points and the subject-wise count are shown as given, in both test and result mode.
        binding.tvQuestionPoint.text = "${question.point}"
        binding.txtSubjectWiseCount.text = question.subjectWiseCount

        // Hides both submit buttons up front; later branches show them again only outside result
        // mode.
        if (isViewResultMode) {
            binding.btnSubmitTextAnswer.visibility = View.GONE
            binding.btnSubmitCheckboxAnswer.visibility = View.GONE
        }

        // Update Image or File views.
        val mediaList = mutableListOf<MediaContent>()

        // Images are collected first and files after, so the row shows every image in list order
        // followed by every file, with isFile telling the loop which kind to draw.
        question.image.map { MediaContent(it, false) }.also {
            mediaList.addAll(it)
        }
        question.file.map { MediaContent(it, true) }.also {
            mediaList.addAll(it)
        }
        // Emptied on every render so repeated calls do not stack thumbnails; inserting at index i
        // then amounts to appending.
        binding.llImageQuestion.removeAllViews()

        if (mediaList.isNotEmpty()) {
            binding.hsvImageQuestion.visibility = View.VISIBLE
            for ((i, media) in mediaList.withIndex()) {
                // Files get a static pdf icon whose click downloads the file; images load from the
                // asset host and open full screen on click.
                if (media.isFile) {
                    val imageView = ImageView(requireContext())
                    imageView.setImageResource(
                        R.drawable.pdf
                    )
                    binding.llImageQuestion.addView(imageView, i)
                    imageView.layoutParams.height = 150
                    imageView.layoutParams.width = 180
                    imageView.setOnClickListener {
                        showMediaFile(media.uRL, true)
                    }
                } else {
                    val imageView = ImageView(requireContext())
                    // Glide shows the error drawable for failed loads; the empty catch covers only
                    // exceptions thrown while building the request, after which the view is still
                    // added but stays blank.
                    try {
                        Glide.with(requireContext())
                            .applyDefaultRequestOptions(
                                RequestOptions.centerInsideTransform()
                                    .placeholder(U.circularProgressDrawable(requireContext()))
                                    .error(R.drawable.placeholder)
                            )
                            .load("https://assets.coursehub.example/" + media.uRL)
                            .into(imageView)
                    } catch (e: Exception) {

                    }
                    binding.llImageQuestion.addView(imageView, i)
                    imageView.layoutParams.height = 150
                    imageView.layoutParams.width = 180
                    imageView.setOnClickListener {
                        showImageDialog(media.uRL)

                    }
                }
            }
        } else {
            binding.hsvImageQuestion.visibility = View.GONE
        }

        // A type of "MCA", ignoring case and surrounding spaces, selects the per-option true/false
        // layout; choice questions are tested next, and everything else is treated as a paragraph
        // question.
        if ("MCA".equals(
                question.type.trim(),
                ignoreCase = true
            )
        ) {
            // Hides every paragraph and explanation view and clears their containers and the
            // checkbox cache, since an earlier render may have shown a different question type in
            // this same fragment.
            binding.etParagraph.visibility = View.GONE
            binding.tvTextAnswer.visibility = View.GONE
            binding.llTextFileAnswers.removeAllViews()
            binding.btnSubmitTextAnswer.visibility = View.GONE
            binding.btnSubmitCheckboxAnswer.visibility = View.GONE
            binding.wvParagraphExplanation.visibility = View.GONE
            binding.tvParagraphExplanation.visibility = View.GONE
            binding.tvParagraphExplanationTitle.visibility = View.GONE
            binding.btnUpload.visibility = View.GONE
            binding.llUploads.removeAllViews()
            binding.llParagraphExplanation.removeAllViews()
            binding.tvParagraphNoteTitle.visibility = View.GONE
            binding.tvParagraphNote.visibility = View.GONE
            checkBoxMultipleAnswerCache.clear()
            binding.llMultipleChoice.removeAllViews()
            binding.hsvMultipleChoice.visibility = View.VISIBLE


            for (i in question.options.indices) {
                val options = question.options[i]
                val childLayoutPosition = LinearLayout(requireContext())
                childLayoutPosition.orientation = LinearLayout.HORIZONTAL
                childLayoutPosition.gravity = Gravity.CENTER_VERTICAL
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 0, 0, 5)
                // Each option gets its own RelativeLayout row inside llMultipleChoice; icons and
                // text are placed by RIGHT_OF rules on generated view ids, which is why every
                // image gets an id before its params are built.
                val parent =
                    RelativeLayout(requireContext())
                val parentLayoutParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                parentLayoutParams.setMargins(4, 4, 4, 4)

                binding.llMultipleChoice.addView(parent, parentLayoutParams)

                // Result mode compares correctAnswer and submittedAnswer by index, each entry
                // being the string "true" or "false" for that option; index i has to exist in
                // correctAnswer, and in submittedAnswer once that list is non-empty.
                if (isViewResultMode) {
                    val djust = ArrayList<String>()
                    question.correctAnswer.forEach {
                        djust.add(it)
                    }

                    val submitt = ArrayList<String>()
                    question.submittedAnswer.forEach {
                        submitt.add(it)
                    }

                    // Five blank entries cover options 0 to 4 when nothing was submitted; a blank
                    // is neither "true" nor "false" and so takes the unanswered cases below.
                    if (submitt.isEmpty()) {
                        repeat(5) { submitt.add(" ") }
                    }

                    var stringBuilder = StringBuilder()
                    stringBuilder.append(" ").append(options.content).append(" ")

                    // Determine the appropriate drawable based on the conditions
                    val indexDrawable = i.indexToDrawable()
                    var leftDrawable = -1
                    var rightDrawable = -1
                    // Cases, with y showing rightDrawable and z showing leftDrawable: correct
                    // "true" and submitted "false" gives y check, z cancel; correct "true" and
                    // submitted "true" gives y check, z f; correct "true" and blank gives y tg, z
                    // f; correct not "true" and submitted "true" gives y cancel, z check; correct
                    // not "true" and blank gives y t, z fg; correct not "true" and submitted
                    // "false" gives y t, z check.
                    if (djust[i] == "true") {
                        if (submitt[i] == "false") {
                            leftDrawable = R.drawable.ic_baseline_cancel_24
                            rightDrawable = R.drawable.ic_baseline_check_circle_24
                        } else {
                            rightDrawable = if (submitt[i] != "true") R.drawable.tg
                            else R.drawable.ic_baseline_check_circle_24
                            leftDrawable = R.drawable.f
                        }
                    } else if (submitt[i] == "true") {
                        rightDrawable = R.drawable.ic_baseline_cancel_24
                        leftDrawable = R.drawable.ic_baseline_check_circle_24
                    } else if (submitt[i] != "false") {
                        leftDrawable = R.drawable.fg
                        rightDrawable = R.drawable.t
                    } else {
                        rightDrawable = R.drawable.t
                        leftDrawable = R.drawable.ic_baseline_check_circle_24
                    }

                    // Row order from the start: y pinned to the parent start, z right of y, x with
                    // the option's index drawable right of z, and the option text filling the rest
                    // right of x. RelativeLayout resolves RIGHT_OF at layout time, so x can be
                    // added before the z it refers to.
                    var x = ImageView(requireContext())
                    var y = ImageView(requireContext())
                    var z = ImageView(requireContext())
                    x.id = View.generateViewId()
                    y.id = View.generateViewId()
                    z.id = View.generateViewId()
                    // Option letter, to the right of z
                    val imageViewParamsZ =
                        RelativeLayout.LayoutParams(80, 80)
                    imageViewParamsZ.addRule(
                        RelativeLayout.RIGHT_OF,
                        z.id
                    )
                    imageViewParamsZ.setMargins(16, 8, 4, 8)

                    x.setImageResource(indexDrawable)
                    parent.addView(x, imageViewParamsZ)

                    // y is the leftmost
                    val imageViewParamsY =
                        RelativeLayout.LayoutParams(80, 80)
                    imageViewParamsY.addRule(
                        RelativeLayout.ALIGN_PARENT_START
                    )
                    imageViewParamsY.setMargins(0, 8, 4, 8)
                    y.setImageResource(rightDrawable)
                    parent.addView(y, imageViewParamsY)


                    // z sits to the right of y
                    val imageViewParamsX = RelativeLayout.LayoutParams(80, 80)
                    imageViewParamsX.addRule(
                        RelativeLayout.RIGHT_OF,
                        y.id
                    )
                    imageViewParamsX.setMargins(4, 8, 4, 8)
                    z.setImageResource(leftDrawable)
                    parent.addView(z, imageViewParamsX)


                    val otionTv = TextView(requireContext())
                    otionTv.text = polishedMathBody(stringBuilder.toString())

                    val xOption = RelativeLayout.LayoutParams(-1, -2)
                    xOption.addRule(RelativeLayout.RIGHT_OF, x.id)
                    xOption.addRule(RelativeLayout.CENTER_VERTICAL)
                    xOption.setMarginStart(8)
                    xOption.setMarginEnd(8)
                    parent.addView(otionTv, xOption)
                } else {

                    val option_title = TextView(requireContext())

                    val builder = StringBuilder().append(" ")
                    builder.append(options.content)
                    builder.append(" ")
                    option_title.text = polishedMathBody(builder.toString())
                    option_title.textSize = 16f
                    option_title.gravity = Gravity.CENTER_VERTICAL
                    option_title.setTextColor(
                        resources.getColor(
                            R.color.black_87_percent
                        )
                    )

                    val ff = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    ff.setMargins(
                        48, 48, 48,
                        48
                    )
                    ff.gravity = Gravity.CENTER_VERTICAL

                    Lg.d(
                        "LLPERA",
                        "[" + options.content + "] -> child count = " + childLayoutPosition.childCount
                    )

                    val tb = RadioButton(requireContext())
                    tb.tag = option_title.text // for later retrieving the ans of the button
                    tb.setButtonDrawable(null)
                    if (C.EXAM.EXAM_INDEXED_ANSWER_MAP.containsKey(question._id + "_" + i)) {
                        val questionAnswer = C.EXAM.EXAM_INDEXED_ANSWER_MAP[question._id + "_" + i] as String
                        if (questionAnswer.trim().equals("true")) {
                            tb.setBackgroundResource(R.drawable.tg)
                        } else {
                            tb.setBackgroundResource(R.drawable.t)
                        }
                    } else {
                        tb.setBackgroundResource(R.drawable.t)
                    }


                    tb.gravity = Gravity.CENTER_VERTICAL
                    tb.setOnClickListener { }
                    val tt = RadioGroup.LayoutParams(80, 80)
                    tt.setMargins(
                        0,
                        0,
                        0, 0
                    )

                    Lg.d(
                        "LLPERA",
                        "[" + options.content + "] -> child count = " + childLayoutPosition.childCount
                    )

                    val fb = RadioButton(requireContext())
                    fb.tag = option_title.text // for later retrieving the ans of the button
                    fb.setButtonDrawable(null)
                    if(C.EXAM.EXAM_INDEXED_ANSWER_MAP.containsKey(question._id + "_" + i)){
                        val questionAnswer = C.EXAM.EXAM_INDEXED_ANSWER_MAP.get(question._id+ "_" + i) as String
                        if (
                            questionAnswer.trim().equals("false")
                        )
                            fb.setBackgroundResource(R.drawable.fg)
                        else
                            fb.setBackgroundResource(R.drawable.f)
                    }else{
                        fb.setBackgroundResource(R.drawable.f)
                    }
                    fb.gravity = Gravity.CENTER_VERTICAL
                    fb.setOnClickListener {
                        C.EXAM.EXAM_INDEXED_ANSWER_MAP[question._id + "_" + i] = "f"
                    }
                    val ft = RadioGroup.LayoutParams(80, 80)
                    ft.setMargins(
                        0,
                        0,
                        0, 0
                    )
                    Lg.d(
                        "LLPERA",
                        "[" + options.content + "] -> child count = " + childLayoutPosition.childCount
                    )

                    binding.llMultipleChoice.requestLayout()
                    binding.llMultipleChoice.invalidate()

                    // Test-mode row: c is pinned to the start, b sits right of c, a with the index
                    // drawable sits right of b, and the option text sits right of a. The icons of
                    // b and c are read from EXAM_INDEXED_ANSWER_MAP under the key "<question
                    // id>_<index>".
                    var a = ImageView(requireContext())
                    var b = ImageView(requireContext())
                    var c = ImageView(requireContext())
                    a.id = View.generateViewId()
                    b.id = View.generateViewId()
                    c.id = View.generateViewId()
                    // Option letter, to the right of b
                    val imageViewParamsZ =
                        RelativeLayout.LayoutParams(80, 80)
                    imageViewParamsZ.addRule(
                        RelativeLayout.RIGHT_OF,
                        b.id
                    )
                    imageViewParamsZ.setMargins(16, 8, 8, 8)

                    a.setImageResource(i.indexToDrawable())
                    parent.addView(a, imageViewParamsZ)


                    // these are the false and true circles

                    var f_section = -1
                        // if exam contains this question
                        if (C.EXAM.EXAM_INDEXED_ANSWER_MAP.containsKey(question._id + "_" + i )) {
                            val answerAsDrawable = C.EXAM.EXAM_INDEXED_ANSWER_MAP.get(question._id + "_" + i) as String
                            if (answerAsDrawable.trim().equals("false")) {
                                f_section = R.drawable.fg
                            } else {
                                f_section = R.drawable.f
                            }
                        } else {
                            f_section = R.drawable.f
                        }

                    // f_section is fg only when the stored entry, trimmed, equals "false"; any
                    // other value, or no entry at all, gives f.
                    b.setImageResource(f_section)

                    Lg.d("lost::", C.EXAM.EXAM_INDEXED_ANSWER_MAP.toString())

                    var t_section = -1

                    if ( C.EXAM.EXAM_INDEXED_ANSWER_MAP.containsKey(question._id + "_" + i)) {
                        val answerAsDrawable = C.EXAM.EXAM_INDEXED_ANSWER_MAP[question._id + "_" + i] as String
                        if (answerAsDrawable.trim().equals("true")) {
                            t_section = R.drawable.tg
                        } else {
                            t_section = R.drawable.t
                        }
                    } else {
                        t_section = R.drawable.t
                    }
                    // Mirror rule for c: tg only when the trimmed stored entry equals "true",
                    // otherwise t, including when the key is absent.
                    c.setImageResource(t_section)


                    // c is the leftmost
                    val imageViewParamsX =
                        RelativeLayout.LayoutParams(80, 80)
                    imageViewParamsX.addRule(
                        RelativeLayout.ALIGN_PARENT_START
                    )
                    imageViewParamsX.setMargins(0, 8, 4, 8)


                    // b sits to the right of c
                    val imageViewParamsY =
                        RelativeLayout.LayoutParams(80, 80)
                    imageViewParamsY.addRule(
                        RelativeLayout.RIGHT_OF,
                        c.id
                    )
                    imageViewParamsY.setMargins(4, 8, 4, 8)


                    parent.addView(b, imageViewParamsY)



                    // Tapping c records "true" for this option in EXAM_MULTIPLE_ANS and submits
                    // the whole question, not only this option; the handler changes no icons, so
                    // they follow only on the next render.
                    c.setOnClickListener { v ->
                        C.EXAM.EXAM_MULTIPLE_ANS[question._id + "_" + i] = "true"
                        // The list always has five entries, one per index 0 to 4, whatever the
                        // option count; a missing key or any value other than "true" or "false"
                        // becomes a blank. Example: with "<id>_0" = "true" and "<id>_2" = "false"
                        // stored, the list is ["true", " ", "false", " ", " "].
                        var toSubmit = ArrayList<String>()
                        // Set answers for all Submitted Questions Question index = 0-4
                        repeat(5) { index ->
                            // if exam contains this question
                            if ( C.EXAM.EXAM_MULTIPLE_ANS.containsKey(question._id + "_" + index)) {
                                val answerAsDrawable = C.EXAM.EXAM_MULTIPLE_ANS[question._id + "_" + index]
                                if (answerAsDrawable != "true" && answerAsDrawable != "false") {
                                    toSubmit.add(" ")
                                } else {
                                    toSubmit.add(C.EXAM.EXAM_MULTIPLE_ANS[question._id + "_" + index].toString())
                                }
                            } else {
                                toSubmit.add(" ")
                            }
                        }
                        // Passes i along so the receiver learns which option was just tapped.
                        submitAnswerForTrueFalse(toSubmit, i)
                    }


                    // Same flow as c but records "false" for this option before the five-entry
                    // list is rebuilt and submitted.
                    b.setOnClickListener { v ->
                            C.EXAM.EXAM_MULTIPLE_ANS[question._id + "_" + i] = "false"
                        var toSubmit = ArrayList<String>()
                        // Set answers for all Submitted Questions Question index = 0-4
                        repeat(5) { index ->
                            // if exam contains this question
                            if ( C.EXAM.EXAM_MULTIPLE_ANS.containsKey(question._id + "_" + index)) {
                                val answerAsDrawable = C.EXAM.EXAM_MULTIPLE_ANS[question._id + "_" + index]
                                if (answerAsDrawable != "true" && answerAsDrawable != "false") {
                                    toSubmit.add(" ")
                                } else {
                                    toSubmit.add(C.EXAM.EXAM_MULTIPLE_ANS[question._id + "_" + index].toString())
                                }
                            } else {
                                toSubmit.add(" ")
                            }
                        }
                        submitAnswerForTrueFalse(toSubmit, i)

                    }


                    // c is added last, after its click handler is attached; b's RIGHT_OF rule on c
                    // is resolved at layout time, so the adding order does not matter.
                    parent.addView(c, imageViewParamsX)


                    val otionTv = TextView(requireContext())
                    otionTv.text = polishedMathBody(builder.toString())

                    val xOption = RelativeLayout.LayoutParams(-1, -2)
                    xOption.addRule(RelativeLayout.RIGHT_OF, a.id)
                    xOption.addRule(RelativeLayout.CENTER_VERTICAL)
                    xOption.setMarginStart(8)
                    xOption.setMarginEnd(8)
                    parent.addView(otionTv, xOption)
                }


            }


        }
        else if (question.showMultipleChoiceOption()) {
            // Choice branch, covering single-answer and checkbox questions; it resets the same
            // views as the MCA branch before building one LinearLayout row per option.
            binding.etParagraph.visibility = View.GONE
            binding.tvTextAnswer.visibility = View.GONE
            binding.llTextFileAnswers.removeAllViews()
            binding.btnSubmitTextAnswer.visibility = View.GONE
            binding.btnSubmitCheckboxAnswer.visibility = View.GONE
            binding.wvParagraphExplanation.visibility = View.GONE
            binding.tvParagraphExplanation.visibility = View.GONE
            binding.tvParagraphExplanationTitle.visibility = View.GONE
            binding.btnUpload.visibility = View.GONE
            binding.llUploads.removeAllViews()
            binding.llParagraphExplanation.removeAllViews()
            binding.tvParagraphNoteTitle.visibility = View.GONE
            binding.tvParagraphNote.visibility = View.GONE
            checkBoxMultipleAnswerCache.clear()
            binding.llMultipleChoice.removeAllViews()
            binding.hsvMultipleChoice.visibility = View.VISIBLE
            // True when a stored answer with non-empty answerData exists for this question;
            // together with isMultipleTimesSubmission it decides whether the checkbox submit
            // button appears.
            var isSubmitted = false

            if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(question._id)) {
                val answer = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]
                isSubmitted = answer?.answerData?.isNotEmpty() == true
            }
            for (i in question.options.indices) {
                val options = question.options[i]
                val childLayoutPosition = LinearLayout(requireContext())
                childLayoutPosition.orientation = LinearLayout.HORIZONTAL
                childLayoutPosition.gravity = Gravity.CENTER_VERTICAL
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 0, 0, 5)
                // Each row is a horizontal LinearLayout whose child 0 is the RadioButton in test
                // mode; the deselect loop further down finds the button by that position.
                binding.llMultipleChoice.addView(childLayoutPosition, layoutParams)

                if (isViewResultMode) {
                    var answerOutput = false
                    // Marks are drawn only when correctAnswer is non-empty, and options are
                    // matched by their content string rather than by index.
                    if (question.correctAnswer.isNotEmpty()) {
                        if (question.correctAnswer.contains(options.content)) { // Correct answer.
                            // A correct option shows a check when it was submitted; if not,
                            // checkbox questions show a red check, and single-answer ones show an
                            // empty circle when nothing was submitted or a plain check otherwise.
                            val imageViewCheckbox = ImageView(requireContext())
                            if (question.submittedAnswer.contains(options.content)) {
                                imageViewCheckbox.setImageResource(R.drawable.ic_baseline_check_circle_24)
                            } else {
                                if (question.isCheckBoxQuestion()) {
                                    imageViewCheckbox.setImageResource(R.drawable.ic_baseline_check_circle_red_24)
                                } else {
                                    // Nothing submitted, therefore empty circle
                                    if (question.submittedAnswer.isEmpty()) {
                                        imageViewCheckbox.setImageResource(R.drawable.ic_baseline_circle_24)
                                    } else {
                                        imageViewCheckbox.setImageResource(R.drawable.ic_baseline_check_circle_24)
                                    }
                                }
                            }
                            val imageViewParams =
                                LinearLayout.LayoutParams(80, 80)
                            imageViewParams.gravity = Gravity.CENTER
                            imageViewParams.setMargins(0, 0, 5, 5)
                            childLayoutPosition.addView(imageViewCheckbox, imageViewParams)
                            answerOutput = true
                        } else if (question.submittedAnswer.isNotEmpty()) { // Wrong answer.

                            // A wrong option gets a cancel mark only when it is among the
                            // submitted answers; other wrong options get no mark and fall to the
                            // index button below.
                            if (question.submittedAnswer.contains(options.content)) {
                                val imageViewCheckbox = ImageView(requireContext())
                                imageViewCheckbox.setImageResource(R.drawable.ic_baseline_cancel_24)
                                val imageViewParams =
                                    LinearLayout.LayoutParams(80, 80)
                                imageViewParams.gravity = Gravity.CENTER
                                imageViewParams.setMargins(0, 0, 5, 5)
                                childLayoutPosition.addView(imageViewCheckbox, imageViewParams)
                                answerOutput = true
                            }

                        }
                    }

                    // Options without a mark get a disabled RadioButton with the index drawable:
                    // indices 0 to 3 each have their own, and every later index reuses the index-3
                    // drawable.
                    if (!answerOutput) {
                        // No answer mark was added for this option
                        val tb = RadioButton(requireContext())
                        tb.setButtonDrawable(null)
                        // Set Circle background based on index
                        when (i) {
                            0 -> tb.setBackgroundResource(R.drawable.a)
                            1 -> tb.setBackgroundResource(R.drawable.b)
                            2 -> tb.setBackgroundResource(R.drawable.c)
                            3 -> tb.setBackgroundResource(R.drawable.d)
                            else -> tb.setBackgroundResource(R.drawable.d)
                        }
                        tb.gravity = Gravity.CENTER_VERTICAL
                        val tt = RadioGroup.LayoutParams(80, 80)
                        tt.setMargins(
                            0,
                            0,
                            5, 5
                        )
                        tb.isEnabled = false
                        childLayoutPosition.addView(tb, tt)
                    }

                    // Check if image or text
                    if (options.isTypeImage()) {
                        val imageView = ImageView(requireContext())
                        try {
                            Glide.with(requireContext())
                                .applyDefaultRequestOptions(
                                    RequestOptions.centerInsideTransform()
                                        .placeholder(U.circularProgressDrawable(requireContext()))
                                        .error(R.drawable.placeholder)
                                )
                                .load("https://assets.coursehub.example/" + options.content)
                                .into(imageView)
                        } catch (e: Exception) {

                        }
                        childLayoutPosition.addView(imageView)
                        imageView.layoutParams.height = 150
                        imageView.layoutParams.width = 180
                        imageView.setOnClickListener {
                            showImageDialog(options.content)
                        }
                    } else {
                        if (isMathString(options.content)) {
                            // Use web view with options from the server
                            val wv1 = VertScrollingWebView(requireContext())
                            configMathView(wv1, object : JsInterfaceCallback() {
                                override fun getBody(): String {
                                    return polishedMathBody(options.content)
                                }
                            })
                            // The WebView gets a fixed height: 120 pixels, raised to 180 when the
                            // content contains "{".
                            var webViewWrapHeight = 120
                            if (options.content.contains("{")) {
                                webViewWrapHeight = 180
                            }
                            val layoutParams1 = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                webViewWrapHeight
                            )
                            layoutParams1.setMargins(5, 0, 0, 0)
                            childLayoutPosition.addView(wv1, layoutParams1)
                        } else {
                            val tv1 = TextView(requireContext())
                            tv1.text = polishedMathBody(options.content)
                            tv1.textSize = 16f
                            tv1.setTextColor(
                                resources.getColor(
                                    R.color.black_87_percent
                                )
                            )
                            val ff = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            ff.setMargins(
                                48, 48, 48,
                                48
                            )
                            childLayoutPosition.addView(tv1, ff)
                        }
                    }

                } else {

                    // Taking Test.
                    val option_index = TextView(requireContext())
                    // The label text from getMCQNumberByIndex is never added to the row; it only
                    // supplies the RadioButton tag that the deselect loop compares.
                    option_index.text = getMCQNumberByIndex(i)

                    val tb = RadioButton(requireContext())
                    tb.tag = option_index.text // for later retrieving the ans of the button
                    tb.setButtonDrawable(null)

                    // Set Circle background based on index
                    when (i) {
                        0 -> tb.setBackgroundResource(R.drawable.a)
                        1 -> tb.setBackgroundResource(R.drawable.b)
                        2 -> tb.setBackgroundResource(R.drawable.c)
                        3 -> tb.setBackgroundResource(R.drawable.d)
                        else -> tb.setBackgroundResource(R.drawable.d)
                    }

                    tb.gravity = Gravity.CENTER_VERTICAL
                    // A click first checks the stored answer: if one with non-empty answerData
                    // exists and repeats are not allowed, the click is undone and a toast explains
                    // why. Otherwise checkbox questions toggle the option in the cache, and
                    // single-answer questions submit this option at once and uncheck the others.
                    tb.setOnClickListener { v ->
                        var submitAllowed = true

                        if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(question._id)) {
                            val answer = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]
                            if (answer?.answerData?.isNotEmpty() == true && !isMultipleTimesSubmission) {
                                submitAllowed = false

                                // Set Button as checked.
                                val answerDta =
                                    C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]?.answerData
                                // A RadioButton click only ever checks it, so the toggle here
                                // unchecks a button the user just selected, while a button
                                // matching the stored answer is kept checked.
                                if (answerDta?.contains(options.content) == true) {
                                    tb.isChecked = true
                                } else {
                                    // Reset change back to original state.
                                    tb.isChecked = !tb.isChecked
                                }
                                D.showToastShort(
                                    requireContext(),
                                    getString(R.string.submit_answer_not_allowed)
                                )
                            }
                        }
                        if (submitAllowed) {
                            if (question.isCheckBoxQuestion()) {
                                if (checkBoxMultipleAnswerCache.contains(options.content)) {
                                    checkBoxMultipleAnswerCache.remove(options.content)
                                    tb.isChecked = false
                                } else {
                                    checkBoxMultipleAnswerCache.add(options.content)
                                    tb.isChecked = true
                                }
                            } else {
                                // Single-answer questions submit on the tap itself; this branch
                                // shows no submit button for them.
                                submitAnswer(listOf(options.content))
                                // Deselect all other buttons.
                                binding.llMultipleChoice.children.forEach {
                                    // Relies on every row of llMultipleChoice being a LinearLayout
                                    // whose first child is its RadioButton; a row built
                                    // differently would make these casts throw.
                                    val radioButton = (it as LinearLayout).getChildAt(0)
                                    if ((radioButton as RadioButton).tag != option_index.text) {
                                        radioButton.isChecked = false
                                    }
                                }
                            }
                        }
                    }

                    // Restores the stored answer on redraw: matching options start checked, and
                    // for checkbox questions they also go back into the cache so a later submit
                    // includes them.
                    if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(question._id)) {
                        val answer = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]!!
                        if (answer.answerData.contains(options.content)) {
                            tb.isChecked = true
                            if (question.isCheckBoxQuestion()) {
                                checkBoxMultipleAnswerCache.add(options.content)
                            }
                        }
                    }
                    val tt = RadioGroup.LayoutParams(
                        80,
                        80
                    )
                    tt.setMargins(
                        0,
                        8, 5, 5
                    )
                    // The button takes index 0 of the row; the formula WebView or text below is
                    // inserted at index 1 so the button keeps that position.
                    childLayoutPosition.addView(tb, tt)
                    if (options.isTypeImage()) {
                        val imageView = ImageView(requireContext())
                        try {
                            Glide.with(requireContext())
                                .applyDefaultRequestOptions(
                                    RequestOptions.centerInsideTransform()
                                        .placeholder(U.circularProgressDrawable(requireContext()))
                                        .error(R.drawable.placeholder)
                                )
                                .load("https://assets.coursehub.example/" + options.content)
                                .into(imageView)
                        } catch (e: Exception) {

                        }
                        childLayoutPosition.addView(imageView)
                        imageView.layoutParams.height = 150
                        imageView.layoutParams.width = 180
                        imageView.setOnClickListener {
                            showImageDialog(options.content)
                        }
                    } else {
                        if (isMathString(options.content)) {
                            // Use web view with options from the server
                            val wv1 = VertScrollingWebView(requireContext())
                            configMathView(wv1, object : JsInterfaceCallback() {
                                override fun getBody(): String {
                                    return polishedMathBody(options.content)
                                }
                            })
                            var webViewWrapHeight = 120
                            if (options.content.contains("{")) {
                                webViewWrapHeight = 180
                            }
                            val layoutParams1 = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                webViewWrapHeight
                            )
                            layoutParams1.setMargins(5, 0, 0, 0)
                            childLayoutPosition.addView(wv1, 1, layoutParams1)
                        } else {
                            val tv1 = TextView(requireContext())
                            tv1.text = polishedMathBody(options.content)
                            tv1.textSize = 16f
                            tv1.gravity = Gravity.CENTER_VERTICAL
                            tv1.setTextColor(
                                resources.getColor(
                                    R.color.black_87_percent
                                )
                            )
                            val ff = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            ff.setMargins(
                                48, 48, 48,
                                48
                            )
                            ff.gravity = Gravity.CENTER_VERTICAL
                            childLayoutPosition.addView(tv1, 1, ff)
                        }
                    }
                }
            }
            // The checkbox submit button appears outside result mode when nothing is stored yet or
            // repeats are allowed; its handler repeats the stored-answer check because an answer
            // may have been stored after this render.
            if (question.isCheckBoxQuestion() && !isViewResultMode && ((!isSubmitted || (isSubmitted && isMultipleTimesSubmission)))) {
                // Show the submit button
                binding.btnSubmitCheckboxAnswer.visibility = View.VISIBLE
                binding.btnSubmitCheckboxAnswer.setOnClickListener {
                    if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(question._id)) {
                        val answer = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]
                        if (answer?.answerData?.isNotEmpty() == true && !isMultipleTimesSubmission) {
                            D.showToastShort(
                                requireContext(),
                                getString(R.string.submit_answer_not_allowed)
                            )
                            return@setOnClickListener
                        }
                    }

                    // An empty selection shows an error snackbar instead of submitting; otherwise
                    // a copy of the cache is sent, so later toggles do not alter the list already
                    // handed to the listener.
                    if (checkBoxMultipleAnswerCache.isEmpty()) {
                        // Show error
                        D.showShortErrorSnackBar(
                            binding.coordinatorLayout,
                            getString(R.string.submit_answer_not_found)
                        )
                    } else {
                        submitAnswer(
                            ArrayList(checkBoxMultipleAnswerCache)
                        )
                    }
                }
            }

            // Result mode adds the explanation: the title appears when there is text or any
            // attached file, the text goes to a WebView or TextView by the same formula test as
            // the title, and each file becomes a pdf icon that downloads or an image that opens
            // full screen.
            if (isViewResultMode) {
                if (question.explanation.isNotEmpty() || question.explanationExt.isNotEmpty()) {
                    binding.tvMcqExplanationTitle.visibility = View.VISIBLE
                } else {
                    binding.tvMcqExplanationTitle.visibility = View.GONE
                }
                if (question.explanation.isNotEmpty()) {
                    if (isMathString(question.explanation)) {
                        binding.wvMcqExplanation.visibility = View.VISIBLE
                        binding.tvMcqExplanation.visibility = View.GONE
                        configMathView(binding.wvMcqExplanation, object : JsInterfaceCallback() {
                            override fun getBody(): String {
                                return polishedMathBody(question.explanation)
                            }
                        })
                    } else {
                        binding.wvMcqExplanation.visibility = View.GONE
                        binding.tvMcqExplanation.visibility = View.VISIBLE
                        binding.tvMcqExplanation.text = question.explanation
                    }
                } else {
                    binding.wvMcqExplanation.visibility = View.GONE
                    binding.tvMcqExplanation.visibility = View.GONE
                }
                binding.llMcqExplanation.removeAllViews()
                Lg.e(
                    TAG, "updateGuiComponents: " + question.explanationExt
                )
                if (question.explanationExt.isNotEmpty()) {
                    question.explanationExt.forEach { explanationFileUrl ->
                        if (explanationFileUrl.endsWith(".pdf")) {
                            val imageView = ImageView(requireContext())
                            imageView.setImageResource(
                                R.drawable.pdf
                            )
                            binding.llMcqExplanation.addView(imageView)
                            imageView.layoutParams.height = 150
                            imageView.layoutParams.width = 180
                            imageView.setOnClickListener {
                                showMediaFile(explanationFileUrl, true)
                            }
                        } else {
                            val imageView = ImageView(requireContext())
                            try {
                                Glide.with(requireContext())
                                    .applyDefaultRequestOptions(
                                        RequestOptions.centerInsideTransform()
                                            .placeholder(U.circularProgressDrawable(requireContext()))
                                            .error(R.drawable.placeholder)
                                    )
                                    .load("https://assets.coursehub.example/" + explanationFileUrl)
                                    .into(imageView)
                            } catch (e: Exception) {

                            }
                            binding.llMcqExplanation.addView(imageView)
                            imageView.layoutParams.height = 150
                            imageView.layoutParams.width = 180
                            imageView.setOnClickListener {
                                showImageDialog(explanationFileUrl)
                            }
                        }
                    }
                }


            }

        } else { // Handle paragraph.
            // Paragraph branch: hides the choice container and its explanation views, and hides
            // the answer box until the test-mode path shows it again.
            binding.hsvMultipleChoice.visibility = View.GONE
            binding.wvMcqExplanation.visibility = View.GONE
            binding.tvMcqExplanation.visibility = View.GONE
            binding.tvMcqExplanationTitle.visibility = View.GONE
            binding.llMcqExplanation.removeAllViews()
            binding.etParagraph.visibility = View.GONE

            // Result mode shows the submitted text and files, the explanation and the notes, while
            // the answer box stays hidden.
            if (isViewResultMode) {
                // View Result.
                if (question.submittedAnswer.isNotEmpty()) {
                    // Only the first submitted entry is shown, formatted through the
                    // view_result_answer string.
                    binding.tvTextAnswer.visibility = View.VISIBLE
                    binding.tvTextAnswer.text =
                        getString(R.string.view_result_answer, question.submittedAnswer[0])
                }
                // Both file containers are emptied before refilling so that repeated renders do
                // not stack thumbnails of submitted files.
                binding.llTextFileAnswers.removeAllViews()


                if (question.explanation.isNotEmpty() || question.explanationExt.isNotEmpty()) {
                    binding.tvParagraphExplanationTitle.visibility = View.VISIBLE
                } else {
                    binding.tvParagraphExplanationTitle.visibility = View.GONE
                }
                if (question.explanation.isNotEmpty()) {
                    if (isMathString(question.explanation)) {
                        binding.wvParagraphExplanation.visibility = View.VISIBLE
                        binding.tvParagraphExplanation.visibility = View.GONE
                        configMathView(binding.wvParagraphExplanation, object : JsInterfaceCallback() {
                            override fun getBody(): String {
                                return polishedMathBody(question.explanation)
                            }
                        })
                    } else {
                        binding.wvParagraphExplanation.visibility = View.GONE
                        binding.tvParagraphExplanation.visibility = View.VISIBLE
                        binding.tvParagraphExplanation.text = question.explanation
                    }
                } else {
                    binding.wvParagraphExplanation.visibility = View.GONE
                    binding.tvParagraphExplanation.visibility = View.GONE
                }

                binding.llParagraphExplanation.removeAllViews()
                // Each submitted file is shown by evaluatedKey when that is non-empty and
                // otherwise by its own key; the extension picks a pdf icon in
                // llParagraphExplanation or an image in llTextFileAnswers.
                question.submittedExtra.forEach {
                    Log.e(
                        TAG, "updateGuiComponents: " + it.key + ", " + it.evaluatedKey
                    )
                    val url = it.evaluatedKey
                    if (!url.isNullOrEmpty()) {
                        if (url.endsWith(".pdf")) {
                            showAnswerPdf(url)
                        } else {
                            showSubmittedImage(url)

                        }
                    } else {
                        if (it.key.endsWith(".pdf")) {
                            showAnswerPdf(it.key)
                        } else {
                            showSubmittedImage(it.key)
                        }
                    }
                }

                if (question.explanationExt.isNotEmpty()) {
                    question.explanationExt.forEach { explanationFileUrl ->
                        if (explanationFileUrl.endsWith(".pdf")) {

                            val imageView = ImageView(requireContext())
                            imageView.setImageResource(
                                R.drawable.pdf
                            )
                            binding.llMcqExplanation.addView(imageView)
                            imageView.layoutParams.height = 150
                            imageView.layoutParams.width = 180
                            imageView.setOnClickListener {
                                showMediaFile(explanationFileUrl, false)
                            }
                        } else {
                            val imageView = ImageView(requireContext())
                            try {
                                Glide.with(requireContext())
                                    .applyDefaultRequestOptions(
                                        RequestOptions.centerInsideTransform()
                                            .placeholder(U.circularProgressDrawable(requireContext()))
                                            .error(R.drawable.placeholder)
                                    )
                                    .load("https://assets.coursehub.example/" + explanationFileUrl)
                                    .into(imageView)
                            } catch (e: Exception) {

                            }
                            binding.llParagraphExplanation.addView(imageView)
                            imageView.layoutParams.height = 150
                            imageView.layoutParams.width = 180
                            imageView.setOnClickListener {
                                showImageDialog(explanationFileUrl)
                            }
                        }
                    }
                }

                // Notes and their title appear only when the notes text is non-empty.
                if (question.notes.isNotEmpty()) {
                    binding.tvParagraphNoteTitle.visibility = View.VISIBLE
                    binding.tvParagraphNote.visibility = View.VISIBLE
                    binding.tvParagraphNote.text = question.notes
                } else {
                    binding.tvParagraphNoteTitle.visibility = View.GONE
                    binding.tvParagraphNote.visibility = View.GONE
                }

            } else {
                // Test mode starts from an empty box, an empty file cache and an empty upload row,
                // then restores whatever answer is stored for this question.
                binding.tvTextAnswer.visibility = View.GONE
                binding.etParagraph.visibility = View.VISIBLE
                binding.etParagraph.text.clear()
                paragraphMultipleFileAnswerCache.clear()
                binding.hsvMultipleChoice.visibility = View.GONE
                binding.llUploads.removeAllViews()
                // Taking Test.


                var isSubmitted = false
                // A stored answer must carry at least one answerData entry, whose first entry
                // fills the box; each stored extra goes back through addFileAnswerToGui, which
                // also returns its key to the cache.
                if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(question._id)) {
                    val answer = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]!!
                    binding.etParagraph.setText(answer.answerData[0])
                    // Set in cache
                    answer.extras.forEach {
                        addFileAnswerToGui(it.key)
                    }

                    // Counts as submitted when either the stored text or the stored file list is
                    // non-empty.
                    isSubmitted = answer.answerData[0].isNotEmpty() || answer.extras.isNotEmpty()
                }

                // Opens the system document picker limited to images and PDFs; the result arrives
                // in documentLauncher.
                binding.btnUpload.setOnClickListener {
                    documentLauncher.launch(arrayOf("image/*","application/pdf"))
                }
                binding.btnSubmitCheckboxAnswer.visibility = View.GONE
                binding.btnSubmitTextAnswer.setOnClickListener {
                    // Same stored-answer check as at render time, run again on each click because
                    // the listener may have stored an answer since the screen was drawn.
                    if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(question._id)) {
                        val answer = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]
                        if (answer?.answerData?.isNotEmpty() == true && !isMultipleTimesSubmission) {
                            D.showToastShort(
                                requireContext(),
                                getString(R.string.submit_answer_not_allowed)
                            )
                            return@setOnClickListener
                        }
                    }
                    // Submits when there is text or at least one file. Each cached key becomes an
                    // Extra: the type is the part after the first dot and the name the part after
                    // the first slash, so "uploads/photo.jpg" gives "image/jpg" and "photo.jpg",
                    // while a key ending in pdf gets "application/pdf".
                    if (binding.etParagraph.text.toString().isNotEmpty() || paragraphMultipleFileAnswerCache.isNotEmpty()) {
                        val extras = arrayListOf<Extra>()
                        paragraphMultipleFileAnswerCache.forEach {
                            val fileType = it.split(".")[1]
                            val fileContentType =
                                if (it.endsWith("pdf")) "application/pdf" else "image/$fileType"
                            extras.add(Extra(it.split("/")[1], it, null, fileContentType))
                        }
                        submitAnswer(
                            listOf(binding.etParagraph.text.toString()),
                            extras
                        )
                        // Locks the box right away only if the listener has already put the answer
                        // into EXAM_QUESTION_ANSWER_MAP by the time submitAnswer returns and
                        // repeats are not allowed.
                        if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(question._id)) {
                            val answer = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]
                            if (answer?.answerData?.isNotEmpty() == true && !isMultipleTimesSubmission) {
                                // Disable the editbox
                                binding.etParagraph.isEnabled = false
                            }
                        }
                    } else {
                        D.showShortErrorSnackBar(
                            binding.coordinatorLayout,
                            getString(R.string.submit_answer_not_found)
                        )
                    }
                }
                // Input stays open when nothing is stored yet or repeats are allowed; otherwise
                // the box, the submit button and the upload button are all locked.
                if (!isSubmitted || (isSubmitted && isMultipleTimesSubmission)) {
                    binding.btnSubmitTextAnswer.visibility = View.VISIBLE
                    binding.etParagraph.isEnabled = true
                    binding.btnUpload.visibility = View.VISIBLE
                } else {
                    binding.btnSubmitTextAnswer.visibility = View.GONE
                    binding.etParagraph.isEnabled = false
                    binding.btnUpload.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Adds a pdf icon for a submitted or evaluated answer file to llParagraphExplanation; a click
     * downloads the file through showMediaFile.
     */
    private fun showAnswerPdf(url: String) {
        Log.e(
            TAG, "updateGuiComponents showAnswerPdf: " + url
        )
        val imageView = ImageView(requireContext())
        imageView.setImageResource(
            R.drawable.pdf
        )
        binding.llParagraphExplanation.addView(imageView)
        imageView.layoutParams.height = 150
        imageView.layoutParams.width = 180
        imageView.setOnClickListener {
            showMediaFile(url, false)
        }
    }

    /**
     * Adds a thumbnail of a submitted answer image to llTextFileAnswers, which the result branch
     * empties before calling this; a click opens the same key full screen.
     */
    private fun showSubmittedImage(key: String) {
        val imageView = ImageView(requireContext())
        try {
            Glide.with(requireContext())
                .applyDefaultRequestOptions(
                    RequestOptions.centerInsideTransform()
                        .placeholder(U.circularProgressDrawable(requireContext()))
                        .error(R.drawable.placeholder)
                )
                .load("https://assets.coursehub.example/" + key)
                .into(imageView)
        } catch (e: Exception) {
            Log.e(
                TAG, "updateGuiComponents: ", e
            )
        }

        binding.llTextFileAnswers.addView(imageView)
        imageView.layoutParams.height = 150
        imageView.layoutParams.width = 180
        imageView.setOnClickListener {
            showImageDialog(key)
        }
    }

    /**
     * Maps 0 to 9 to the labels "a)" to "j)"; every other value, negatives included, gives "k)".
     * The labels serve as RadioButton tags, which the deselect loop uses to tell options apart.
     */
    private fun getMCQNumberByIndex(position: Int): String {
        return when (position) {
            0 -> "a)"
            1 -> "b)"
            2 -> "c)"
            3 -> "d)"
            4 -> "e)"
            5 -> "f)"
            6 -> "g)"
            7 -> "h)"
            8 -> "i)"
            9 -> "j)"
            else -> "k)"
        }
    }

    private val ktor: HttpClient = HttpClient()

    private val REQUEST_STORAGE_PERMISSION_KEY_INITIAL = 1111
    private val REQUEST_CODE_PROFILE_PICTURE = 101

    /**
     * Takes the part after the last slash as the saved file name, so "answers/sheet.pdf" gives
     * "sheet.pdf", prefixes the asset host to the path, stores both in the fields and starts a
     * download behind a progress dialog.
     */
    private fun showMediaFile(path: String, isQuestion: Boolean = false) {
        Log.e(
            TAG, "updateGuiComponents showMediaFile: " + path
        )
        fileName = if (path.contains("/")) path.substring(path.lastIndexOf("/") + 1) else path

        val url = "https://assets.coursehub.example/" + path
        downloadUrl = url
        val downloader = AndroidDownloader(requireContext())
        startDownload(downloader, downloadUrl, fileName, requireContext())

    }

    /**
     * Opens a full-screen, title-less dialog that loads the asset into img_receipt; it closes
     * through btn_dismiss or the back button, since it is cancelable.
     */
    private fun showImageDialog(url: String) {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar)
        dialog.setContentView(R.layout.layout_full_image)
        try {
            Glide.with(requireContext())
                .applyDefaultRequestOptions(
                    RequestOptions.centerInsideTransform()
                        .placeholder(U.circularProgressDrawable(requireContext()))
                        .error(R.drawable.placeholder)
                )
                .load("https://assets.coursehub.example/" + url)
                .into(dialog.findViewById<ImageView>(R.id.img_receipt))
        } catch (e: Exception) {

        }
        dialog.findViewById<Button>(R.id.btn_dismiss).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setCancelable(true)
        dialog.show()
    }

    companion object {
        /**
         * Applies at most one of two rewrites: if "bold" occurs, every "bold" becomes "boldsymbol"
         * and the function returns without looking for "Rarr"; otherwise every "Rarr" becomes
         * "Rightarrow". Matching is by plain substring, so any longer word containing "bold" is
         * rewritten too.
         */
        fun patchForBoldKeywords(text: String): String {
            if (text.contains("bold")) {
                return text.replace("bold", "boldsymbol")
            }
            if (text.contains("Rarr")) {
                return text.replace("Rarr", "Rightarrow")
            }
            return text
        }


        /**
         * Turns text with $-delimited formulas into a body the math page renders: $$ is reduced to
         * $, the keyword patch runs, newlines become <br/>, \degree becomes {\circ} and \newline
         * becomes two <br/>, then splitting on $ leaves text at even indices and formulas at odd
         * ones. Example: "Area $x^2$ m" becomes "Area  \(x^2\)  m".
         */
        fun polishedMathBody(body: String): String {
            val stringBuilder = StringBuilder("")
            val split =
                patchForBoldKeywords(body.replace("\$\$", "$")).replace("\n", "<br/>")
                    .replace("\\degree", "{\\circ}")
                    .replace("\\newline", "<br/><br/>")
                    .split("$")
            for ((i, item) in split.withIndex()) {
                // An unmatched $ leaves its tail at an odd index, so that tail is still wrapped as
                // a formula: "a $b" becomes "a  \(b\) ".
                if (i % 2 == 0) {
                    stringBuilder.append(item.toString())
                } else {
                    stringBuilder.append(" \\(")
                    stringBuilder.append(item.toString())
                    stringBuilder.append("\\) ")
                }
            }
            return stringBuilder.toString()
        }

        /**
         * Value the page receives from JsInterfaceCallback.getFontSize; none of the callbacks in
         * this class override it.
         */
        private const val MATH_FONT_SIZE = 48

        /**
         * True when the text has any of - + * / ( ) { } ^ = or $; a single hyphen or bracket in
         * ordinary prose is enough to route the text to a WebView.
         */
        private fun isMathString(body: String): Boolean {
            val pattern = Pattern.compile("[-+*/(){}^=$]")
            val matcher = pattern.matcher(body)
            return matcher.find()
        }

        /**
         * Supplies the content a math WebView asks for: subclasses give the body, while the option
         * name defaults to null and the font size to MATH_FONT_SIZE. Every use in this class is an
         * anonymous subclass whose getBody calls polishedMathBody when the page asks.
         */
        abstract class JsInterfaceCallback {
            abstract fun getBody(): String
            open fun getOptionName(): String? {
                return null
            }

            open fun getFontSize(): Int {
                return MATH_FONT_SIZE
            }
        }

        /**
         * Enables JavaScript, draws in software, fits wide content to the view and exposes the
         * callback to the page's scripts as MathData before loading the local page; an added
         * interface only becomes visible on the next page load, so this order is needed.
         */
        private fun configMathView(webView: WebView, callback: JsInterfaceCallback) {
            webView.settings.loadsImagesAutomatically = true
            webView.settings.javaScriptEnabled = true
            webView.isVerticalScrollBarEnabled = true
            webView.isHorizontalScrollBarEnabled = true

            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            webView.settings.useWideViewPort = true
            webView.settings.loadWithOverviewMode = true

            webView.addJavascriptInterface(JsInterface(callback), SCRIPT_NAME)
            webView.loadUrl(SCRIPT_PATH)
        }

        private const val SCRIPT_NAME = "MathData"
        private const val SCRIPT_PATH = "file:///android_asset/index.php"


        private class JsInterface(val callback: JsInterfaceCallback) {
            private val tag = "JsInterface_$SCRIPT_NAME"

            @JavascriptInterface
            fun getBody(): String {
                return callback.getBody()
            }

            @JavascriptInterface
            fun getOption(): String? {
                return callback.getOptionName()
            }

            @JavascriptInterface
            fun getFontSize(): Int {
                return callback.getFontSize()
            }

            @JavascriptInterface
            fun log(msg: String) {
                Lg.d(tag, msg)
            }
        }

        private const val QUESTION_DOWNLOAD_TAG = "QuestionDownloadTag"
        val TAG = "QuestionDetailsFragment"
        /**
         * Bundle keys shared by newInstance and setArguments; QUESTION_OBJ and QUESTION_TRACK are
         * public so other code can build or read the same bundle.
         */
        val QUESTION_OBJ = "QUESTION_OBJ"
        val QUESTION_TRACK = "QUESTION_TRACK"
        private const val VIEW_RESULT_MODE = "VIEW_RESULT_MODE"
        private const val MULTIPLE_TIMES_SUBMISSION = "MULTIPLE_TIMES_SUBMISSION"
        /**
         * One listener for the whole class rather than per fragment: every newInstance call and
         * every attach to a host implementing the interface replaces it, and a submit before any
         * assignment throws because the property is lateinit.
         */
        private lateinit var listener: QuestionAnswerSubmissionListener
        /**
         * Setting arguments inside apply goes through the overridden setArguments, so the new
         * fragment has its question and flags parsed before it is attached; no view exists yet, so
         * nothing is drawn.
         */
        fun newInstance(
            question: Question,
            questionTrack: Int,
            listener: QuestionAnswerSubmissionListener,
            isViewResultMode: Boolean,
            multipleTimesSubmission: Boolean
        ): QuestionDetailsFragment {
            Lg.i(TAG, " $TAG newInstance ")
            return QuestionDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(QUESTION_OBJ, question)
                    putInt(QUESTION_TRACK, questionTrack)
                    putBoolean(VIEW_RESULT_MODE, isViewResultMode)
                    putBoolean(MULTIPLE_TIMES_SUBMISSION, multipleTimesSubmission)
                }
                QuestionDetailsFragment.listener = listener
            }
        }
    }



    /**
     * Wraps the answer strings and file extras with the question's ids, the practice-exam flag,
     * the current time in milliseconds and isDirty set, and hands the result to the shared
     * listener; the fragment keeps no copy.
     */
    private fun submitAnswer(answerContent: List<String>, extras: List<Extra> = listOf()) {
        SubmittedAnswer(
            questionId = question._id,
            answerData = answerContent,
            isPracticeExam = question.inPracticeExam,
            timestamp = System.currentTimeMillis(),
            extras = extras,
            examId = question.examId,
            groupId = question.groupId,
            isDirty = true,
        ).also { listener.submitAnswer(it) }
    }


    /**
     * Variant of submitAnswer for true/false questions: the per-option answers
     * are also sent as the true/false list, together with the clicked option index.
     */
    private fun submitAnswerForTrueFalse(
        answerContent: List<String>,
        extraInt: Int = 0,
        extras: List<Extra> = listOf()
    ) {
        // Both callers in this class pass the tapped option index, so the default of 0 is not
        // relied on here; answerData and answer get the same list.
        SubmittedAnswer(
            questionId = question._id,
            answerData = answerContent,
            isPracticeExam = question.inPracticeExam,
            timestamp = System.currentTimeMillis(),
            extras = extras,
            examId = question.examId,
            groupId = question.groupId,
            isDirty = true,
            isTrueFalse = true,
            answer = answerContent,
            answerIndex = extraInt

        ).also { listener.submitAnswer(it) }
    }

    // this converts the indexes that we count on and represent them as circular drawables
    fun Int.indexToDrawable(): Int {
        // Indices 0 to 8 have their own drawables; 9 and above, and negatives, all fall to
        // R.drawable.j. As a member extension it is callable on Int only where this fragment is in
        // scope.
        when (this) {
            0 -> return R.drawable.a
            1 -> return R.drawable.b
            2 -> return R.drawable.c
            3 -> return R.drawable.d
            4 -> return R.drawable.e
            5 -> return R.drawable.ff
            6 -> return R.drawable.g
            7 -> return R.drawable.h
            8 -> return R.drawable.i

            else -> return R.drawable.j
        }
    }


    /**
     * Records the key in the paragraph file cache before drawing, so the file joins the next text
     * submission whatever the thumbnail shows. For pdf keys the request-level error drawable
     * overrides the default one, so a file that cannot be shown as an image ends up as the pdf
     * icon.
     */
    private fun addFileAnswerToGui(fileUrl: String) {
        paragraphMultipleFileAnswerCache.add(fileUrl)
        if (fileUrl.endsWith("pdf")) {
            val imageView = ImageView(requireContext())
            Glide.with(requireContext())
                .applyDefaultRequestOptions(
                    RequestOptions.centerInsideTransform()
                        .placeholder(U.circularProgressDrawable(requireContext()))
                        .error(R.drawable.placeholder)
                )
                .load(
                    "https://assets.coursehub.example/" + fileUrl
                )
                .error(R.drawable.pdf)
                .into(imageView)
            binding.llUploads.addView(imageView)
            imageView.layoutParams.height = 150
            imageView.layoutParams.width = 180
        } else {
            val imageView = ImageView(requireContext())
            Glide.with(requireContext())
                .applyDefaultRequestOptions(
                    RequestOptions.centerInsideTransform()
                        .placeholder(U.circularProgressDrawable(requireContext()))
                        .error(R.drawable.placeholder)
                )
                .load(
                    "https://assets.coursehub.example/" + fileUrl
                )
                .into(imageView)
            binding.llUploads.addView(imageView)
            imageView.layoutParams.height = 150
            imageView.layoutParams.width = 180
        }
    }

    private fun downloadWithFlow(downloadFile: DownloadFile) {
        CoroutineScope(Dispatchers.IO).launch {
            ktor.downloadFile(downloadFile.file, downloadFile.url)
                .collect { result ->
                    Lg.d(QUESTION_DOWNLOAD_TAG, "${downloadFile.url}: $result")
                }
        }
    }

    private fun setupSwipeListeners() {
        binding.tvTextQuestion.setOnTouchListener(object : View.OnTouchListener {
            private val gestureDetector =
                GestureDetector(requireContext(), GestureDetector.SimpleOnGestureListener())

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return gestureDetector.onTouchEvent(event)
            }
        })
        binding.wvQuestion.setOnTouchListener(object : View.OnTouchListener {
            private val gestureDetector =
                GestureDetector(requireContext(), GestureDetector.SimpleOnGestureListener())

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return gestureDetector.onTouchEvent(event)
            }
        })
        binding.llImageQuestion.setOnTouchListener(object : View.OnTouchListener {
            private val gestureDetector =
                GestureDetector(requireContext(), GestureDetector.SimpleOnGestureListener())

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return gestureDetector.onTouchEvent(event)
            }
        })
    }

    /**
     * Last download target and file name, written by showMediaFile just before each download
     * starts.
     */
    private var downloadUrl = ""
    private var fileName = ""

    /**
     * Shows a non-cancelable progress dialog, then follows the download on lifecycleScope with the
     * IO dispatcher, so the coroutine is cancelled when the fragment is destroyed; the context
     * parameter is what the result toasts use.
     */
    @SuppressLint("InflateParams")
    fun startDownload(
        downloader: AndroidDownloader,
        url: String,
        fileName: String,
        context: Context
    ) {
        // get view builder dialog
        val builder = AlertDialog.Builder(requireContext())
        val layoutInflater = layoutInflater
        builder.setView(layoutInflater.inflate(R.layout.dialog_progress0, null))
        builder.setCancelable(false)

        val dialog = builder.create()
        dialog.show()

        // Looked up after show(), because an AlertDialog's content views exist only once it is
        // shown; either can still be null, which the callback allows for.
        val progress = dialog.findViewById<ProgressBar>(R.id.progress_bar)
        val progressText = dialog.findViewById<TextView>(R.id.progress_text)

        lifecycleScope.launch(Dispatchers.IO) {
            downloadInBackground(
                url,
                fileName,
                downloader,
                progress,
                progressText,
                dialog,
                context
            )
        }

    }

    /**
     * Follows the download until it completes or fails; only those two statuses dismiss the
     * dialog. The downloader calls back on the main thread.
     */
    private suspend fun downloadInBackground(
        url: String,
        fileName: String,
        downloader: AndroidDownloader,
        progressBar: ProgressBar?,
        progressText: TextView?,
        dialog: AlertDialog,
        context: Context
    ) {
        // Each callback carries a percentage and a status; in the downloading state the percentage
        // goes both to the bar and to the text, so 42 shows "42%".
        downloader.downloadFileWithProgress(url, fileName) { progress, status ->
            when (status) {
                AndroidDownloader.DownloadStatus.COMPLETED -> {
                    dialog.dismiss()
                    Toast.makeText(context, "Download Completed!", Toast.LENGTH_SHORT).show()
                }
                AndroidDownloader.DownloadStatus.FAILED -> {
                    dialog.dismiss()
                    Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show()
                }
                AndroidDownloader.DownloadStatus.DOWNLOADING -> {
                    // -1 means the total size is not known yet; the bar keeps its last value.
                    if (progress > -1) {
                        progressBar?.progress = progress
                        progressText?.text = "$progress%"
                    }
                }
            }
        }
    }
}
