package com.torratro.exam.question

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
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
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.util.Pair
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torratro.GetPic
import com.torratro.R
import com.torratro.databinding.QuestionDetailsFragmentBinding
import com.torratro.helpers.FileTransactor
import com.torratro.helpers.PermissionManager
import com.torratro.helpers.downloadFile
import com.torratro.helpers.openFile
import com.torratro.model.DownloadFile
import com.torratro.model.DownloadResult
import com.torratro.model.Extra
import com.torratro.model.MediaContent
import com.torratro.model.Question
import com.torratro.model.SubmittedAnswer
import com.torratro.utils.C
import com.torratro.utils.D
import com.torratro.utils.Lg
import com.torratro.utils.circularProgressDrawable
import io.ktor.client.HttpClient
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuestionDetailsFragment : Fragment(), (String?) -> Unit {
    private lateinit var b: QuestionDetailsFragmentBinding
    private var isViewCreated: Boolean = false
    private lateinit var question: Question
    private var questionTrack: Int = 0
    private var isViewResultMode: Boolean = false
    private var isMultipleTimesSubmission: Boolean = false
    private val checkBoxMultipleAnswerCache = ArrayList<String>()
    private val paragraphMultipleFileAnswerCache = ArrayList<String>()
    private val ktor = HttpClient()
    private val REQUEST_STORAGE_PERMISSION_KEY_INITIAL = 1111
    private val REQUEST_CODE_PROFILE_PICTURE = 101
    companion object {
        val TAG = "QuestionDetailsFragment"
        val QUESTION_OBJ = "QUESTION_OBJ"
        val QUESTION_TRACK = "QUESTION_TRACK"
        private const val VIEW_RESULT_MODE = "VIEW_RESULT_MODE"
        private const val MULTIPLE_TIMES_SUBMISSION = "MULTIPLE_TIMES_SUBMISSION"
        private lateinit var listener: QuestionAnswerSubmissionListener
        fun newInstance(question: Question,
                        questionTrack: Int,
                        listener: QuestionAnswerSubmissionListener,
                        isViewResultMode: Boolean,
                        multipleTimesSubmission: Boolean)
                : QuestionDetailsFragment {
            Lg.i(TAG, " $TAG newInstance ")
            val args = Bundle()
            args.putParcelable(QUESTION_OBJ, question)
            args.putInt(QUESTION_TRACK, questionTrack)
            args.putBoolean(VIEW_RESULT_MODE, isViewResultMode)
            args.putBoolean(MULTIPLE_TIMES_SUBMISSION, multipleTimesSubmission)
            val fragment = QuestionDetailsFragment()
            fragment.arguments = args
            QuestionDetailsFragment.listener = listener
            return fragment
        }

        private const val SCRIPT_PATH = "file:///android_asset/index.php"
        private const val SCRIPT_NAME = "MathData"
        private const val MATH_FONT_SIZE = 48

        /**
         * Wraps every second `$`-delimited segment in inline math delimiters.
         */
        internal fun polishedMathBody(bodyRaw: String): String {
            val body = StringBuilder("")
            bodyRaw
                    .replace("\$\$", "$")
                    .replace("\n", "<br/>")
                    .replace("\\degree", "{\\circ}")
                    .replace("\\newline", "<br/><br/>")
                    .split("$").forEachIndexed { index: Int, bodyPart: String ->
                        when (index.rem(2)) {
                            0 -> {
                                body.append(bodyPart)
                            }
                            else -> {
                                body.append(" \\(")
                                        .append(bodyPart)
                                        .append("\\) ")
                            }
                        }
                    }
            return body.toString()
        }

        private fun isMathString(body: String): Boolean {
            val pattern = Pattern.compile("[-+*/(){}^=\$]")
            val matcher = pattern.matcher(body)
            return matcher.find()
        }

        /**
         * Configure wv (WebView) to display math expressions. Only call if it's sure the callback's
         * body is a math expression and want to display math expression.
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

        @Suppress("unused")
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

        abstract class JsInterfaceCallback {
            open fun getFontSize(): Int {
                return MATH_FONT_SIZE
            }
            abstract fun getBody(): String
            open fun getOptionName(): String? {
                return null
            }
        }
    }
    interface QuestionAnswerSubmissionListener {
        fun submitAnswer(submittedAnswers: SubmittedAnswer)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.b = QuestionDetailsFragmentBinding.inflate(layoutInflater, container, false)
        return this.b.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponents()
        isViewCreated = true
    }
    // A fragment rebuilt from saved state (newInstance not called) takes its host as the listener.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? QuestionAnswerSubmissionListener)?.let { listener = it }
    }
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        args?.getParcelable<Question>(QUESTION_OBJ)?.let { question = it }
        args?.getInt(QUESTION_TRACK)?.let { questionTrack = it }
        args?.getBoolean(VIEW_RESULT_MODE, isViewResultMode)?.let { isViewResultMode = it }
        args?.getBoolean(MULTIPLE_TIMES_SUBMISSION, isMultipleTimesSubmission)?.let { isMultipleTimesSubmission = it }
        if (isViewCreated) {
            this.updateGuiComponents()
        }
    }
    private fun initComponents() {
        b.etParagraph.imeOptions = EditorInfo.IME_ACTION_DONE
        b.etParagraph.setRawInputType(InputType.TYPE_CLASS_TEXT)
        updateGuiComponents()
    }
    private fun updateGuiComponents() {
        if (isMathString(question.title)) {
            b.wvQuestion.visibility = View.VISIBLE
            b.tvTextQuestion.visibility = View.GONE
            configMathView(b.wvQuestion, object : JsInterfaceCallback() {
                override fun getBody(): String {
                    return polishedMathBody(question.title)
                }
            })
        } else {
            b.wvQuestion.visibility = View.GONE
            b.tvTextQuestion.visibility = View.VISIBLE
            b.tvTextQuestion.text = question.title
        }
        b.tvQuestionPoint.text = question.point.toString()

        if (isViewResultMode) {
            b.btnSubmitTextAnswer.visibility = View.GONE
            b.btnSubmitCheckboxAnswer.visibility = View.GONE
        }

        val imgUrls = ArrayList<MediaContent>()
        question.image.forEach { url -> imgUrls.add(MediaContent(url, false)) }
        question.file.forEach { url -> imgUrls.add(MediaContent(url, true)) }
        b.llImageQuestion.removeAllViews()
        if (imgUrls.isNotEmpty()) {
            b.hsvImageQuestion.visibility = View.VISIBLE
            imgUrls.forEachIndexed { index, media ->
                if (media.isFile()) {
                    val firstMediaImageView = ImageView(requireContext())
                    firstMediaImageView.setImageResource(R.drawable.pdf)
                    b.llImageQuestion.addView(firstMediaImageView, index)
                    firstMediaImageView.layoutParams.height = 150
                    firstMediaImageView.layoutParams.width = 180
                    firstMediaImageView.setOnClickListener {
                        showMediaFile(media.URL)
                    }
                } else {
                    val mediaImageView = ImageView(requireContext())
                    try {
                        Glide.with(requireContext())
                                .applyDefaultRequestOptions(RequestOptions.centerInsideTransform()
                                        .placeholder(requireContext().circularProgressDrawable())
                                        .error(R.drawable.placeholder))
                                .load(C.IMAGE_HOST_ADDRESS + media.URL)
                                .into(mediaImageView)
                    } catch (_: Exception) {
                    }
                    b.llImageQuestion.addView(mediaImageView, index)
                    mediaImageView.layoutParams.height = 150
                    mediaImageView.layoutParams.width = 180
                    mediaImageView.setOnClickListener {
                        showImageDialog(media.URL)
                    }
                }
            }
        } else {
            b.hsvImageQuestion.visibility = View.GONE
        }
        if (question.showMultipleChoiceOption()) {
            b.etParagraph.visibility = View.GONE
            b.tvTextAnswer.visibility = View.GONE
            b.llTextFileAnswers.removeAllViews()
            b.btnSubmitTextAnswer.visibility = View.GONE
            b.btnSubmitCheckboxAnswer.visibility = View.GONE

            b.wvParagraphExplanation.visibility = View.GONE
            b.tvParagraphExplanation.visibility = View.GONE
            b.tvParagraphExplanationTitle.visibility = View.GONE
            b.btnUpload.visibility = View.GONE
            b.llUploads.removeAllViews()
            b.llParagraphExplanation.removeAllViews()
            b.tvParagraphNoteTitle.visibility = View.GONE
            b.tvParagraphNote.visibility = View.GONE

            checkBoxMultipleAnswerCache.clear()
            b.llMultipleChoice.removeAllViews()
            b.hsvMultipleChoice.visibility = View.VISIBLE

            val isAnswered = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]?.answerData?.isNotEmpty() == true
            question.options.forEachIndexed { i, option ->
                val llChoice = LinearLayout(requireContext())
                llChoice.orientation = LinearLayout.HORIZONTAL
                llChoice.gravity = Gravity.CENTER_VERTICAL
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 0, 0, 5)
                b.llMultipleChoice.addView(llChoice, params)

                if (isViewResultMode) {
                    if (question.correctAnswer.isNotEmpty()) {
                        if (question.correctAnswer.contains(option.content)) {
                            val cbCorrectAnswer = ImageView(requireContext())
                            if (question.submittedAnswer.contains(option.content)) {
                                cbCorrectAnswer.setImageResource(R.drawable.ic_baseline_check_circle_24)
                            } else if (question.isCheckBoxQuestion()) {
                                cbCorrectAnswer.setImageResource(R.drawable.ic_baseline_check_circle_red_24)
                            } else if (question.submittedAnswer.isEmpty()) {
                                cbCorrectAnswer.setImageResource(R.drawable.ic_baseline_circle_24)
                            } else {
                                cbCorrectAnswer.setImageResource(R.drawable.ic_baseline_check_circle_24)
                            }

                            val ciParams = LinearLayout.LayoutParams(80, 80)
                            ciParams.gravity = Gravity.CENTER
                            ciParams.setMargins(0, 0, 5, 5)
                            llChoice.addView(cbCorrectAnswer, ciParams)
                        } else {
                            if (question.submittedAnswer.isNotEmpty() && question.submittedAnswer.contains(option.content)) {
                                val cbWrongAnswer = ImageView(requireContext())
                                cbWrongAnswer.setImageResource(R.drawable.ic_baseline_cancel_24)
                                val ciParams = LinearLayout.LayoutParams(80, 80)
                                ciParams.gravity = Gravity.CENTER
                                ciParams.setMargins(0, 0, 5, 5)
                                llChoice.addView(cbWrongAnswer, ciParams)
                            } else {
                                val cbNotSelected = RadioButton(requireContext())
                                cbNotSelected.buttonDrawable = null

                                when (i) {
                                    0 -> cbNotSelected.setBackgroundResource(R.drawable.a)
                                    1 -> cbNotSelected.setBackgroundResource(R.drawable.b)
                                    2 -> cbNotSelected.setBackgroundResource(R.drawable.c)
                                    else -> cbNotSelected.setBackgroundResource(R.drawable.d)
                                }
                                cbNotSelected.gravity = Gravity.CENTER_VERTICAL
                                cbNotSelected.isEnabled = false
                                val nsLpParams = RadioGroup.LayoutParams(80, 80)
                                nsLpParams.setMargins(0, 0, 5, 5)
                                llChoice.addView(cbNotSelected, nsLpParams)
                            }
                        }
                    } else {
                        val cbNotSelected = RadioButton(requireContext())
                        cbNotSelected.buttonDrawable = null

                        when (i) {
                            0 -> cbNotSelected.setBackgroundResource(R.drawable.a)
                            1 -> cbNotSelected.setBackgroundResource(R.drawable.b)
                            2 -> cbNotSelected.setBackgroundResource(R.drawable.c)
                            else -> cbNotSelected.setBackgroundResource(R.drawable.d)
                        }
                        cbNotSelected.gravity = Gravity.CENTER_VERTICAL
                        val nsLpParams = RadioGroup.LayoutParams(80, 80)
                        nsLpParams.setMargins(0, 0, 5, 5)
                        cbNotSelected.isEnabled = false
                        llChoice.addView(cbNotSelected, nsLpParams)
                    }

                    if (option.isTypeImage()) {
                        val optionImageView = ImageView(requireContext())
                        try {
                            Glide.with(requireContext())
                                    .applyDefaultRequestOptions(RequestOptions.centerInsideTransform()
                                            .placeholder(requireContext().circularProgressDrawable())
                                            .error(R.drawable.placeholder))
                                    .load(C.IMAGE_HOST_ADDRESS + option.content)
                                    .into(optionImageView)
                        } catch (_: Exception) {
                        }
                        llChoice.addView(optionImageView)
                        optionImageView.layoutParams.height = 150
                        optionImageView.layoutParams.width = 180
                        optionImageView.setOnClickListener {
                            showImageDialog(option.content)
                        }
                    } else {
                        if (isMathString(option.content)) {
                            val wvOption = VertScrollingWebView(requireContext())
                            configMathView(wvOption, object : JsInterfaceCallback() {
                                override fun getBody(): String {
                                    return option.content
                                }
                            })
                            val wvHeight = if (option.content.contains("{")) 180 else 120
                            val wvParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wvHeight)
                            wvParams.setMargins(5, 0, 0, 0)
                            llChoice.addView(wvOption, wvParams)
                        } else {
                            val tvOption = TextView(requireContext())
                            tvOption.text = polishedMathBody(option.content)
                            tvOption.textSize = 16f
                            tvOption.setTextColor(resources.getColor(R.color.black_87_percent))
                            val tvParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT)
                            tvParams.setMargins(48, 48, 48, 48)
                            llChoice.addView(tvOption, tvParams)
                        }
                    }
                } else {
                    val tvChoiceNumber = TextView(requireContext())
                    tvChoiceNumber.text = getMCQNumberByIndex(i)

                    val cbOption = RadioButton(requireContext())
                    cbOption.tag = tvChoiceNumber.text
                    cbOption.buttonDrawable = null
                    when (i) {
                        0 -> cbOption.setBackgroundResource(R.drawable.a)
                        1 -> cbOption.setBackgroundResource(R.drawable.b)
                        2 -> cbOption.setBackgroundResource(R.drawable.c)
                        else -> cbOption.setBackgroundResource(R.drawable.d)
                    }
                    cbOption.gravity = Gravity.CENTER_VERTICAL
                    cbOption.setOnClickListener {
                        val submittedAnswers = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]
                        val isAnswered1st = submittedAnswers?.answerData?.isNotEmpty() == true
                        if (isAnswered1st && !isMultipleTimesSubmission) {
                            if (submittedAnswers?.answerData?.contains(option.content) == true) {
                                cbOption.isChecked = true
                            } else {
                                cbOption.isChecked = !cbOption.isChecked
                            }
                            D.showToastShort(requireContext(), getString(R.string.submit_answer_not_allowed))
                            return@setOnClickListener
                        }
                        if (question.isCheckBoxQuestion()) {
                            if (checkBoxMultipleAnswerCache.contains(option.content)) {
                                checkBoxMultipleAnswerCache.remove(option.content)
                                cbOption.isChecked = false
                            } else {
                                checkBoxMultipleAnswerCache.add(option.content)
                                cbOption.isChecked = true
                            }
                        } else {
                            submitAnswer(listOf(option.content))
                            // The radio button is the first child of every choice row.
                            b.llMultipleChoice.children.forEach {
                                val childAt = (it as LinearLayout).getChildAt(0) as RadioButton
                                if (childAt.tag != tvChoiceNumber.text) {
                                    childAt.isChecked = false
                                }
                            }
                        }
                    }

                    if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(question._id)
                            && C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]!!.answerData?.contains(option.content) == true
                    ) {
                        cbOption.isChecked = true
                        if (question.isCheckBoxQuestion()) {
                            checkBoxMultipleAnswerCache.add(option.content)
                        }
                    }
                    val cbParams = RadioGroup.LayoutParams(80, 80)
                    cbParams.setMargins(0, 8, 5, 5)
                    llChoice.addView(cbOption, cbParams)

                    if (option.isTypeImage()) {
                        val optionImageView = ImageView(requireContext())
                        try {
                            Glide.with(requireContext())
                                    .applyDefaultRequestOptions(RequestOptions.centerInsideTransform()
                                            .placeholder(requireContext().circularProgressDrawable())
                                            .error(R.drawable.placeholder))
                                    .load(C.IMAGE_HOST_ADDRESS + option.content)
                                    .into(optionImageView)
                        } catch (_: Exception) {
                        }
                        llChoice.addView(optionImageView)
                        optionImageView.layoutParams.height = 150
                        optionImageView.layoutParams.width = 180
                        optionImageView.setOnClickListener {
                            showImageDialog(option.content)
                        }
                    } else {
                        if (isMathString(option.content)) {
                            val wvOption = VertScrollingWebView(requireContext())
                            configMathView(wvOption, object : JsInterfaceCallback() {
                                override fun getBody(): String {
                                    return option.content
                                }
                            })
                            val wvHeight = if (option.content.contains("{")) 180 else 120
                            val wvParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wvHeight)
                            wvParams.setMargins(5, 0, 0, 0)
                            llChoice.addView(wvOption, 1, wvParams)
                        } else {
                            val tvOption = TextView(requireContext())
                            tvOption.text = polishedMathBody(option.content)
                            tvOption.textSize = 16f
                            tvOption.gravity = Gravity.CENTER_VERTICAL
                            tvOption.setTextColor(resources.getColor(R.color.black_87_percent))
                            val tvParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT)
                            tvParams.setMargins(48, 48, 48, 48)
                            tvParams.gravity = Gravity.CENTER_VERTICAL
                            llChoice.addView(tvOption, 1, tvParams)
                        }
                    }
                }
            }
            if (question.isCheckBoxQuestion() && !isViewResultMode) {
                val isAnswered2nd = isAnswered && !isMultipleTimesSubmission
                if (!isAnswered2nd) {
                    b.btnSubmitCheckboxAnswer.visibility = View.VISIBLE
                    b.btnSubmitCheckboxAnswer.setOnClickListener {
                        val submittedAnswers = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]
                        val isAnswered3rd = submittedAnswers?.answerData?.isNotEmpty() == true
                        if (isAnswered3rd && !isMultipleTimesSubmission) {
                            D.showToastShort(requireContext(), getString(R.string.submit_answer_not_allowed))
                            return@setOnClickListener
                        }
                        if (checkBoxMultipleAnswerCache.isEmpty()) {
                            D.showShortErrorSnackBar(b.coordinatorLayout, getString(R.string.submit_answer_not_found))
                        } else {
                            submitAnswer(ArrayList(checkBoxMultipleAnswerCache))
                        }
                    }
                }
            }
            if (isViewResultMode) {
                if (question.explanation.isNotEmpty() || question.explanationExt.isNotEmpty()) {
                    b.tvMcqExplanationTitle.visibility = View.VISIBLE
                } else {
                    b.tvMcqExplanationTitle.visibility = View.GONE
                }
                if (question.explanation.isNotEmpty()) {
                    if (isMathString(question.explanation)) {
                        b.wvMcqExplanation.visibility = View.VISIBLE
                        b.tvMcqExplanation.visibility = View.GONE
                        configMathView(b.wvMcqExplanation, object : JsInterfaceCallback() {
                            override fun getBody(): String {
                                return polishedMathBody(question.explanation)
                            }
                        })
                    } else {
                        b.wvMcqExplanation.visibility = View.GONE
                        b.tvMcqExplanation.visibility = View.VISIBLE
                        b.tvMcqExplanation.text = question.explanation
                    }
                } else {
                    b.wvMcqExplanation.visibility = View.GONE
                    b.tvMcqExplanation.visibility = View.GONE
                }
                b.llMcqExplanation.removeAllViews()
                if (question.explanationExt.isNotEmpty()) {
                    question.explanationExt.forEach { imgURL ->
                        if (imgURL.endsWith(".pdf")) {
                            val firstMediaImageView = ImageView(requireContext())
                            firstMediaImageView.setImageResource(R.drawable.pdf)
                            b.llMcqExplanation.addView(firstMediaImageView)
                            firstMediaImageView.layoutParams.height = 150
                            firstMediaImageView.layoutParams.width = 180
                            firstMediaImageView.setOnClickListener {
                                showMediaFile(imgURL)
                            }
                        } else {
                            val explanationImageView = ImageView(requireContext())
                            try {
                                Glide.with(requireContext())
                                        .applyDefaultRequestOptions(RequestOptions.centerInsideTransform()
                                                .placeholder(requireContext().circularProgressDrawable())
                                                .error(R.drawable.placeholder))
                                        .load(C.IMAGE_HOST_ADDRESS + imgURL)
                                        .into(explanationImageView)
                            } catch (_: Exception) {
                            }
                            b.llMcqExplanation.addView(explanationImageView)
                            explanationImageView.layoutParams.height = 150
                            explanationImageView.layoutParams.width = 180
                            explanationImageView.setOnClickListener {
                                showImageDialog(imgURL)
                            }
                        }
                    }
                }
            }
        } else {
            b.hsvMultipleChoice.visibility = View.GONE

            b.wvMcqExplanation.visibility = View.GONE
            b.tvMcqExplanation.visibility = View.GONE
            b.tvMcqExplanationTitle.visibility = View.GONE
            b.llMcqExplanation.removeAllViews()

            b.etParagraph.visibility = View.GONE

            if (isViewResultMode) {
                //For the Paragraph question case.
                if (question.submittedAnswer.isNotEmpty()) {
                    b.tvTextAnswer.visibility = View.VISIBLE
                    b.tvTextAnswer.text = getString(R.string.view_result_answer, question.submittedAnswer[0])
                }
                b.llTextFileAnswers.removeAllViews()
                question.submittedExtra.forEach { item ->
                    if (item.evaluatedKey.isNullOrEmpty()) {
                        if (item.key.endsWith(".pdf")) {
                            showPdfPlaceholder(item.key)
                        } else {
                            showSubmittedImage(item.key)
                        }
                    } else {
                        if (item.key.endsWith(".pdf")) {
                            showPdfPlaceholder(item.evaluatedKey)
                        } else {
                            showSubmittedImage(item.evaluatedKey)
                        }
                    }
                }

                if (question.explanation.isNotEmpty() || question.explanationExt.isNotEmpty()) {
                    b.tvParagraphExplanationTitle.visibility = View.VISIBLE
                } else {
                    b.tvParagraphExplanationTitle.visibility = View.GONE
                }
                if (question.explanation.isNotEmpty()) {
                    if (isMathString(question.explanation)) {
                        b.wvParagraphExplanation.visibility = View.VISIBLE
                        b.tvParagraphExplanation.visibility = View.GONE
                        configMathView(b.wvParagraphExplanation, object : JsInterfaceCallback() {
                            override fun getBody(): String {
                                return polishedMathBody(question.explanation)
                            }
                        })
                    } else {
                        b.wvParagraphExplanation.visibility = View.GONE
                        b.tvParagraphExplanation.visibility = View.VISIBLE
                        b.tvParagraphExplanation.text = question.explanation
                    }
                } else {
                    b.wvParagraphExplanation.visibility = View.GONE
                    b.tvParagraphExplanation.visibility = View.GONE
                }
                b.llParagraphExplanation.removeAllViews()
                if (question.explanationExt.isNotEmpty()) {
                    question.explanationExt.forEach { imgURL ->
                        if (!imgURL.endsWith(".pdf")) {
                            val explanationImageView = ImageView(requireContext())
                            try {
                                Glide.with(requireContext())
                                        .applyDefaultRequestOptions(RequestOptions.centerInsideTransform()
                                                .placeholder(requireContext().circularProgressDrawable())
                                                .error(R.drawable.placeholder))
                                        .load(C.IMAGE_HOST_ADDRESS + imgURL)
                                        .into(explanationImageView)
                            } catch (_: Exception) {
                            }
                            b.llParagraphExplanation.addView(explanationImageView)
                            explanationImageView.layoutParams.height = 150
                            explanationImageView.layoutParams.width = 180
                            explanationImageView.setOnClickListener {
                                showImageDialog(imgURL)
                            }
                        }
                    }
                }
                if (question.notes.isNotEmpty()) {
                    b.tvParagraphNoteTitle.visibility = View.VISIBLE
                    b.tvParagraphNote.visibility = View.VISIBLE
                    b.tvParagraphNote.text = question.notes
                } else {
                    b.tvParagraphNoteTitle.visibility = View.GONE
                    b.tvParagraphNote.visibility = View.GONE
                }
            } else {
                b.tvTextAnswer.visibility = View.GONE
                b.etParagraph.visibility = View.VISIBLE
                b.etParagraph.text.clear()
                paragraphMultipleFileAnswerCache.clear()

                b.hsvMultipleChoice.visibility = View.GONE
                b.llUploads.removeAllViews()

                val hasSubmittedAnswer = if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(question._id)) {
                    val submittedAnswer = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]!!
                    b.etParagraph.setText(submittedAnswer.answerData?.get(0))

                    submittedAnswer.extras.forEach { a ->
                        addFileAnswerToGui(a.key)
                    }
                    submittedAnswer.answerData?.get(0)?.isNotEmpty() == true || submittedAnswer.extras.isNotEmpty()
                } else {
                    false
                }

                b.btnUpload.setOnClickListener {
                    val intent = Intent(requireContext(), GetPic::class.java)
                    intent.putExtra("_key_is_picture_crop_or_not", false)
                    startActivityForResult(intent, REQUEST_CODE_PROFILE_PICTURE)
                }

                b.btnSubmitCheckboxAnswer.visibility = View.GONE
                b.btnSubmitTextAnswer.setOnClickListener {
                    val submittedAnswers = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]
                    val isAnswered4th = submittedAnswers?.answerData?.isNotEmpty() == true
                    if (isAnswered4th && !isMultipleTimesSubmission) {
                        D.showToastShort(requireContext(), getString(R.string.submit_answer_not_allowed))
                        return@setOnClickListener
                    }
                    val answerString = b.etParagraph.text.toString()
                    if (answerString.isEmpty() && paragraphMultipleFileAnswerCache.isEmpty()) {
                        D.showShortErrorSnackBar(b.coordinatorLayout, getString(R.string.submit_answer_not_found))
                    } else {
                        val extraList = ArrayList<Extra>()
                        paragraphMultipleFileAnswerCache.forEach { extraKeyUrl ->
                            val type = "image/" + extraKeyUrl.split(".")[1]
                            val name = extraKeyUrl.split("/")[1]
                            extraList.add(Extra(name, extraKeyUrl, null, type))
                        }
                        submitAnswer(listOf(b.etParagraph.text.toString()), extraList)
                        val submittedAnswer = C.EXAM.EXAM_QUESTION_ANSWER_MAP[question._id]
                        if (C.EXAM.EXAM_QUESTION_ANSWER_MAP.containsKey(question._id)) {
                            if ((submittedAnswer?.answerData?.isNotEmpty() == true) &&
                                    !isMultipleTimesSubmission
                            ) {
                                b.etParagraph.isEnabled = false
                            }
                        }
                    }
                }
                if (hasSubmittedAnswer && !isMultipleTimesSubmission) {
                    b.btnSubmitTextAnswer.visibility = View.GONE
                    b.etParagraph.isEnabled = false
                    b.btnUpload.visibility = View.GONE
                } else {
                    b.btnSubmitTextAnswer.visibility = View.VISIBLE
                    b.etParagraph.isEnabled = true
                    b.btnUpload.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showMediaFile(imgURL: String) {
        Lg.i(TAG, " $TAG showMediaFile $imgURL ")
        if (requestStoragePermission()) {
            if (imgURL.indexOf(".") != -1) {
                val fileType = imgURL.substring(imgURL.indexOf(".") + 1)
                val fileDir = requireContext().getExternalFilesDir(C.DIR_NAME)
                val f = File(fileDir, "${question._id}.${fileType}")
                if (f.exists()) {
                    if (!requireActivity().openFile(f)) {
                        val errorTextA = getString(R.string.file_open_error)
                        D.showToastLong(requireContext(), "${errorTextA}${question._id}")
                    }
                } else {
                    downloadWithFlow(DownloadFile(question._id, question._id, "Question",
                            C.IMAGE_HOST_ADDRESS + imgURL, f))
                }
            } else {
                val errorTextB = getString(R.string.file_down_error)
                D.showToastLong(requireContext(), errorTextB)
            }
        }
    }

    private fun showPdfPlaceholder(evaluatedKey: String) {
        val firstMediaImageView = ImageView(requireContext())
        firstMediaImageView.setImageResource(R.drawable.pdf)
        b.llTextFileAnswers.addView(firstMediaImageView)
        firstMediaImageView.layoutParams.height = 150
        firstMediaImageView.layoutParams.width = 180
        firstMediaImageView.setOnClickListener {
            showMediaFile(evaluatedKey)
        }
    }

    private fun showSubmittedImage(imageKey: String) {
        val optionImageView = ImageView(requireContext())
        try {
            Glide.with(requireContext())
                    .applyDefaultRequestOptions(RequestOptions.centerInsideTransform()
                            .placeholder(requireContext().circularProgressDrawable())
                            .error(R.drawable.placeholder))
                    .load(C.IMAGE_HOST_ADDRESS + imageKey)
                    .into(optionImageView)
        } catch (e: Exception) {
            Log.e(TAG, "updateGuiComponents: ", e)
        }
        b.llTextFileAnswers.addView(optionImageView)
        optionImageView.layoutParams.height = 150
        optionImageView.layoutParams.width = 180
        optionImageView.setOnClickListener {
            showImageDialog(imageKey)
        }
    }

    private fun showImageDialog(url: String) {
        val settingDialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar)
        settingDialog.setContentView(R.layout.layout_full_image)
        try {
            Glide.with(requireContext())
                    .applyDefaultRequestOptions(RequestOptions.centerInsideTransform()
                            .placeholder(requireContext().circularProgressDrawable())
                            .error(R.drawable.placeholder))
                    .load(C.IMAGE_HOST_ADDRESS + url)
                    .into(settingDialog.findViewById<ImageView>(R.id.img_receipt))
        } catch (_: Exception) {
        }

        val btnDismiss = settingDialog.findViewById(R.id.btn_dismiss) as Button
        btnDismiss.setOnClickListener { settingDialog.dismiss() }
        settingDialog.setCancelable(true)
        settingDialog.show()
    }

    private fun submitAnswer(answerContent: List<String>, extras: List<Extra> = listOf()) {
        val submittedAnswer = SubmittedAnswer(question._id,
                answerContent,
                System.currentTimeMillis(), extras, true,
                question.examId, question.groupId, question.inPracticeExam)
        listener.submitAnswer(submittedAnswer)
    }

    private fun requestStoragePermission(): Boolean {
        val permissionList: ArrayList<Pair<String, String>> = arrayListOf()
        val permissionTextA = getString(R.string.storage_permission_file_text)
        permissionList.add(Pair.create(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionTextA))
        permissionList.add(Pair.create(Manifest.permission.READ_EXTERNAL_STORAGE, ""))

        return PermissionManager.requestMultiPermission(requireActivity(), permissionList,
                REQUEST_STORAGE_PERMISSION_KEY_INITIAL)
    }

    override fun invoke(p1: String?) {
        if (p1 != null) {
            addFileAnswerToGui(p1)
        } else {
            val errorTextA = getString(R.string.file_upload_failed)
            D.showShortErrorSnackBar(b.coordinatorLayout, errorTextA)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Lg.d(TAG, "onActivityResult")
        if (resultCode == Activity.RESULT_OK) {
            Lg.d(TAG, "RESULT_OK")
            val fileName = data?.getStringExtra("TEMP_PIC_PATH")
            Lg.d(TAG, "path $fileName")

            if (fileName != null) {
                FileTransactor.upload(requireContext(), File(fileName), null, null, this)
            }
        }
    }

    private fun addFileAnswerToGui(answerContent: String) {
        paragraphMultipleFileAnswerCache.add(answerContent)
        val optionImageView = ImageView(requireContext())
        try {
            Glide.with(requireContext())
                    .applyDefaultRequestOptions(RequestOptions.centerInsideTransform()
                            .placeholder(requireContext().circularProgressDrawable())
                            .error(R.drawable.placeholder))
                    .load(C.IMAGE_HOST_ADDRESS + answerContent)
                    .into(optionImageView)
        } catch (_: Exception) {
        }
        b.llUploads.addView(optionImageView)
        optionImageView.layoutParams.height = 150
        optionImageView.layoutParams.width = 180
    }

    private fun downloadWithFlow(downloadFile: DownloadFile) {
        CoroutineScope(Dispatchers.IO).launch {
            ktor.downloadFile(downloadFile.file,
                    downloadFile.url).collect { result ->
                withContext(Dispatchers.Main) {
                    val act = activity ?: return@withContext
                    when (result) {
                        is DownloadResult.Success -> {
                            if (!act.openFile(downloadFile.file)) {
                                D.showToastLong(act, act.getString(R.string.file_open_error))
                            }
                        }
                        is DownloadResult.Error -> {
                            D.showToastLong(act, act.getString(R.string.file_down_error))
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private fun setupSwipeListeners() {
        b.tvTextQuestion.setOnTouchListener(object : View.OnTouchListener {
            private val detector = GestureDetector(requireContext(), GestureDetector.SimpleOnGestureListener())
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return detector.onTouchEvent(event)
            }
        })
        b.wvQuestion.setOnTouchListener(object : View.OnTouchListener {
            private val detector = GestureDetector(requireContext(), GestureDetector.SimpleOnGestureListener())
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return detector.onTouchEvent(event)
            }
        })
        b.llImageQuestion.setOnTouchListener(object : View.OnTouchListener {
            private val detector = GestureDetector(requireContext(), GestureDetector.SimpleOnGestureListener())
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return detector.onTouchEvent(event)
            }
        })
    }
    private fun getMCQNumberByIndex(idx: Int): String {
        return when (idx) {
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
}
