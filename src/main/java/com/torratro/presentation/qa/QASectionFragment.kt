/*
 * Shows the Q&A question list and lets the user search it, sort or filter it, narrow it by course,
 * subject and chapter, bookmark questions, open PDFs and play audio clips. onCreateView builds
 * every popup before it wires the listeners that show them. It then starts one coroutine per
 * view-model flow, each handing values to a collector object that gets this fragment. User choices
 * are kept in fields: selectedFilter, selectedCourse, selectedSubject and selectedChapter.
 * updateFilterSelection turns those fields into a parameter map and picks the view-model request
 * to send. setupSpinners reads balloonChapterFilter and viewLifecycleOwner, so it works only after
 * onCreateView has run and while the view exists.
 */
package com.torratro.presentation.qa

import androidx.fragment.app.Fragment
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.torratro.R
import com.torratro.databinding.FragmentQASectionBinding
import com.torratro.domain.models.ChapterQA
import com.torratro.domain.models.CourseQA
import com.torratro.domain.models.RequestBookmark
import com.torratro.domain.models.SubjectQA
import com.torratro.domain.utils.C
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.domain.utils.U
import com.torratro.helpers.hideKeyboard
import com.torratro.presentation.qa.QADetailsFragment.Companion.PlayerStatus
import com.torratro.presentation.qa.adapters.AutoCompleteQuestionAdapter
import com.torratro.presentation.qa.pdf.PdfRenderActivity
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.overlay.BalloonOverlayEmpty
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Hilt injects this fragment through the generated Hilt_QASectionFragment base class. The view
 * model is scoped to the host activity, so every fragment of that activity that also uses
 * activityViewModels gets the same instance.
 */
@AndroidEntryPoint(Fragment::class)
class QASectionFragment : Hilt_QASectionFragment() {

    private val viewModel: QASectionViewModel by activityViewModels()

    /**
     * Backing field for the suggestion adapter. It is set in onCreateView and cleared in
     * onDestroyView.
     */
    private var _autoCompleteQuestionAdapter: AutoCompleteQuestionAdapter? = null
    /**
     * The getter asserts non-null, so reading it before onCreateView creates the adapter, or after
     * onDestroyView clears it, throws NullPointerException.
     */
    internal val autoCompleteQuestionAdapter get() = _autoCompleteQuestionAdapter!!

    /**
     * Assigned in onCreateView. Any lifecycle callback or listener that reads it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentQASectionBinding
    lateinit var adapter: QuestionAdapter
    lateinit var handler: Handler
    /**
     * Built in initBallon. The course popup's Close and Search listeners refer to
     * balloonOptionFilter, which is assigned later in that same method but before any click can
     * reach those listeners.
     */
    private lateinit var balloonFilter: Balloon
    private lateinit var balloonChapterFilter: Balloon
    private lateinit var balloonOptionFilter: Balloon
    private var optionsRV: RecyclerView? = null
    private lateinit var ballonGuideline: Balloon
    private lateinit var ballonForPreview: Balloon
    /**
     * Set to true on every updateFilterSelection call. Nothing in this class sets it back to
     * false.
     */
    var requestedReload = false
    /**
     * The active sort or filter. It starts as DATE and changes only through the four filter-popup
     * options. updateFilterSelection reads it to build the "filter" parameter and to choose which
     * label is bold.
     */
    private var selectedFilter: FilterClass = FilterClass.DATE
    /**
     * First link of the selection chain. A subject is kept only when its courseID matches this
     * course's id, and a chapter only when its subjectID matches the selected subject's id. A null
     * link is left out of the request parameters.
     */
    internal var selectedCourse: CourseQA? = null
    private var selectedSubject: SubjectQA? = null
    private var selectedChapter: ChapterQA? = null
    /**
     * Full chapter, course and subject lists read by setupSpinners. It narrows subjects by the
     * selected course and chapters by the selected subject.
     */
    var chaptersData: ArrayList<ChapterQA> = arrayListOf()
    var coursesData: ArrayList<CourseQA> = arrayListOf()
    var subjectData: ArrayList<SubjectQA> = arrayListOf()
    private var courseName: String = ""
    /**
     * Copied from QASectionActivity's static selection in onCreateView, then matched by id against
     * courseList.
     */
    var courseID: String = ""
    /**
     * True when the host named a course that was not yet in courseList when onCreateView ran.
     */
    var shouldFillSelectedCourse = false
    /**
     * One-shot flag. setupSpinners clears it right after showing the host activity's course name.
     */
    var firstTimeCourseSelection = false
    /**
     * Tells the play button whether to resume the paused clip or start audioLink from the
     * beginning.
     */
    private var isPlayerPaused = false
    private var helperFlag: String? = null
    /**
     * Updated by the play button, the Close button and the preview dismiss listener. It starts as,
     * and is reset to, REQUESTED_RESET.
     */
    var playerStatus: PlayerStatus = PlayerStatus.REQUESTED_RESET
    /**
     * Full clip URL set by an audio media click. The play button plays it again from the start
     * when the player is not paused.
     */
    private var audioLink: String = ""
    /**
     * Set to true when the course popup opens. Nothing in this class sets it back to false.
     */
    var isMainPopUpOn = false
    /**
     * Searched by id in onCreateView. It starts empty, so the lookup there finds nothing unless
     * the list was filled before the view was created.
     */
    var courseList: ArrayList<CourseQA> = arrayListOf()

    companion object {
        private const val QA_SECTION_FRAGMENT_TAG = "QASectionFragmentTag"
        val TAG = "QA Section Fragment"

        fun newInstance(): QASectionFragment {
            Lg.i(TAG, " $TAG newInstance ")
            return QASectionFragment()
        }

        // getFilterValue maps each value to the string sent as the "filter" request parameter.
        enum class FilterClass {
            DATE, POPULARITY, QUESTION, BOOKMARK
        }
    }

    /**
     * Builds the popups first, then sets the course selection, starts the flow collectors, and
     * wires search, the list, media and the popup triggers. The order matters: several click
     * handlers show balloons that must already exist.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentQASectionBinding.inflate(inflater, container, false)
        adapter = QuestionAdapter()
        handler = Handler(Looper.getMainLooper())
        // Builds the guideline and audio-preview popups. The Ask Question button shows the
        // guideline popup, so it must exist before that listener can fire.
        balloonInit()
        var selectedCourseID: String
        var selectedCourseName: String
        Log.d(
            "QASectionFragment",
            "onCreateView: savedInstanceState = $savedInstanceState",
        )
        // Only a QASectionActivity host supplies a preselected course. Under any other host this
        // block is skipped and selectedCourse keeps whatever value it already had.
        if (requireActivity() is QASectionActivity) {
            selectedCourseID = QASectionActivity.selectedCourseID
            selectedCourseName = QASectionActivity.selectedCourseName
            if (selectedCourseID.isNotEmpty() && selectedCourseName.isNotEmpty()) {
                courseID = selectedCourseID
                courseName = selectedCourseName
                // Matches by id. For example, courseID "42" and a list entry with id "42" set
                // selectedCourse directly and no later fill is needed. An empty courseList always
                // falls through to the else branch.
                val selected = courseList.find { it.id == courseID }
                if (selected != null) {
                    selectedCourse = selected
                    shouldFillSelectedCourse = false
                } else {
                    // Course not loaded yet: leave the selection neutral and fill it once courses arrive.
                    selectedCourse = null
                    shouldFillSelectedCourse = true
                }
            } else {
                // The host named no course (the id or the name is empty), so the label shows a
                // dimmed placeholder.
                Log.d("QASectionFragment", "course received = false")
                selectedCourse = null
                binding.tvSelectCourse.text = "Select Course"
                binding.tvSelectCourse.alpha = 0.5f
            }
        }

        // Must come before the actvSearch.setAdapter call below, because that call goes through
        // the asserting getter.
        _autoCompleteQuestionAdapter =
            AutoCompleteQuestionAdapter(requireContext(), android.R.layout.select_dialog_item)
        initBallon()
        // Each flow gets its own coroutine because collect suspends until it is cancelled. Running
        // them in the view lifecycle scope cancels all five when the view is destroyed, so no
        // collector touches a binding that is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.questions.collect(QuestionListCollector(this@QASectionFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.questionKeywords.collect(AutoCompleteQuestionsCollector(this@QASectionFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.courses.collect(CourseListCollector(this@QASectionFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLoading.collect(LoadingCollector(this@QASectionFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.bookmarks.collect(BookmarkedListCollector(this@QASectionFragment))
        }
        // Runs after the host-selection branch, so the label reflects whatever that branch chose:
        // full opacity with the course name, or a placeholder dimmed to 0.5.
        selectedCourse?.also {
            binding.tvSelectCourse.alpha = 1f
            binding.tvSelectCourse.text = it.name
            binding.tvCourseName.text = it.name
        } ?: run {
            binding.tvSelectCourse.alpha = 0.5f
            binding.tvSelectCourse.text = "Select Course"
        }

        // Pull-to-refresh sends the request again with the current filter, search text and course,
        // subject and chapter selection.
        binding.refreshLayout.setOnRefreshListener {
            updateFilterSelection()

        }
        binding.actvSearch.setAdapter(autoCompleteQuestionAdapter)
        binding.actvSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Needs at least two characters. "a" sends nothing and "ab" asks the view model for
            // keyword suggestions. The length check already excludes the empty string.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val searchKeywordToRequest = s.toString()
                    if (searchKeywordToRequest.isNotEmpty() && searchKeywordToRequest.length >= 2) {
                        viewModel.searchKeywords(searchKeywordToRequest)
                    }
                }
            }


        })

        // Picking a suggestion hides the keyboard, clears the field and opens that question's
        // details.
        binding.actvSearch.setOnItemClickListener { _, _, position, _ ->

            binding.actvSearch.hideKeyboard()
            // Clearing the field fires afterTextChanged with an empty string, which is below the
            // two-character threshold, so no keyword request is sent.
            binding.actvSearch.setText("")
            if (U.isNetConnected(requireContext())) {
                // The assertion throws if the adapter returns null for the clicked position.
                val question = autoCompleteQuestionAdapter.getItem(/* position = */ position)!!
                // The same question id goes three ways: into QADetailsFragment's companion field,
                // into a details request on the shared view model, and into the route bundle under
                // QA_DETAILS_QUESTION_ID.
                QADetailsFragment.qID = question.id
                viewModel.getQuestionDetailsFromID(question.id)
                (requireActivity() as QASectionActivity).routeTo(
                    fragType = QASectionActivity.Companion.FragType.DETAILS,
                    params = bundleOf(QASectionActivity.Companion.KEYS.QA_DETAILS_QUESTION_ID.toString() to question.id)
                )
            } else {
                Toast.makeText(
                    requireContext(),
                    "Please connect to Internet",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        binding.rvQuestions.layoutManager = LinearLayoutManager(requireContext())
        binding.rvQuestions.adapter = adapter
        // A list tap follows the same details path as a suggestion pick but leaves the search text
        // as it is.
        adapter.setOnItemClickListener { _, question ->
            Lg.d("NOIDEA", "Section Fragment-> onClick -> Question ID = ${question.id}")
            if (U.isNetConnected(requireContext())) {
                QADetailsFragment.qID = question.id
                viewModel.getQuestionDetailsFromID(question.id)
                (requireActivity() as QASectionActivity).routeTo(
                    fragType = QASectionActivity.Companion.FragType.DETAILS,
                    params = bundleOf(QASectionActivity.Companion.KEYS.QA_DETAILS_QUESTION_ID.toString() to question.id)
                )
            } else {
                Toast.makeText(
                    requireContext(),
                    "Please connect to Internet",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // Dispatches on mediaType. Only the exact value "bookmark" posts a bookmark for the
        // current user. Other values are matched by case-insensitive substring: "application/pdf"
        // opens the PDF viewer, "audio/mpeg" plays the clip, and a type such as "image/png" does
        // nothing.
        adapter.setMediaItemClickListener { questionID, url, mediaType ->
            if (mediaType == "bookmark") {
                viewModel.postBookmark(
                    body = RequestBookmark(
                        questionId = questionID,
                        studentId = P.getUserId(requireContext())
                    )
                )

            } else {
                if (mediaType.contains("application", ignoreCase = true)) {
                    // url is treated as a path relative to the asset host and is passed to
                    // PdfRenderActivity under the "pdf_url" extra.
                    val endUrl = "https://assets.app.example/" + url
                    val bundle = bundleOf("pdf_url" to endUrl)
                    val intentWhichHasChapterList =
                        Intent(requireActivity(), PdfRenderActivity::class.java)
                    intentWhichHasChapterList.putExtras(bundle)
                    startActivity(intentWhichHasChapterList)
                } else if (mediaType.contains("audio", ignoreCase = true)) {
                    // The full link is stored as well as played, so the preview's play button can
                    // start this same clip again.
                    audioLink = "https://assets.app.example/" + url
                    viewModel.play(audioLink)

                }
            }
        }

        binding.tvSelectCourse.setOnClickListener {
            // The course popup opens only while the progress bar is gone. Otherwise the user gets
            // a "Please wait" toast. onPause hides the bar, so coming back to the screen does not
            // leave the popup blocked.
            if (binding.pb.isGone) {
                isMainPopUpOn = true
                balloonChapterFilter.showAlignBottom(binding.btnAskQuestion)
            } else {
                Toast.makeText(
                    requireContext(),
                    "Please wait",
                    Toast.LENGTH_LONG
                ).show()
            }

        }

        binding.ivFilter.setOnClickListener {
            // Shows the sort/filter options below the filter icon. That balloon's arrow sits at
            // the top center.
            balloonFilter.showAsDropDown(binding.ivFilter)
        }
        binding.btnAskQuestion.setOnClickListener {
            ballonGuideline.showAlignBottom(binding.actvSearch)
        }


        return binding.root
    }

    /**
     * Public so code outside this class can show the "No data found" message in this fragment's
     * context.
     */
    fun makeEmptyToast() {
        Toast.makeText(
            requireContext(),
           "No data found",
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Builds the guideline popup and the audio-preview popup and wires their buttons. Both
     * balloons are bound to the view lifecycle owner, so they belong to the current view only.
     */
    private fun balloonInit() {

        //Initialise Popup on NEW button

        val widthDimens = (Resources.getSystem().displayMetrics.widthPixels * 0.6).toInt()

        ballonGuideline = Balloon.Builder(requireContext())
            .setLayout(R.layout.guideline_ll)
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setWidth(widthDimens)
            .setHeight(Int.MIN_VALUE)
            .setCornerRadius(4f)
            .setLifecycleOwner(this.viewLifecycleOwner)
            .setOverlayShape(BalloonOverlayEmpty)
            .setOverlayColor(ContextCompat.getColor(requireContext(), R.color.black_80))
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            .setBalloonAnimation(BalloonAnimation.CIRCULAR)
            .setDismissWhenClicked(false)
            .setDismissWhenTouchOutside(true)
            .setDismissWhenOverlayClicked(true)
            .setDismissWhenLifecycleOnPause(true)
            .build()

        val inputText = ballonGuideline.getContentView().findViewById<TextView>(R.id.dialogInput)
        val okButton = ballonGuideline.getContentView().findViewById<Button>(R.id.dialogButtonOk)
        val cancelButton =
            ballonGuideline.getContentView().findViewById<TextView>(R.id.dialogButtonCancel)

        inputText.text = C.GUIDELINE_TEXT
        cancelButton.setOnClickListener {
            ballonGuideline.dismiss()

        }
        // OK closes the popup first, then routes to the NEW screen only when the host is a
        // QASectionActivity.
        okButton.setOnClickListener {
            ballonGuideline.dismiss()
            if (U.isNetConnected(requireContext())) {
                if (requireActivity() is QASectionActivity) {
                    (requireActivity() as QASectionActivity).routeTo(
                        QASectionActivity.Companion.FragType.NEW
                    )
                }

            } else {
                Toast.makeText(
                    requireContext(),
                    "Please connect to Internet",
                    Toast.LENGTH_LONG
                ).show()
            }
        }


        // Initialise the audio preview popup

        ballonForPreview = Balloon.Builder(requireContext())
            .setLayout(R.layout.layout_audio_preview)
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setWidth(Int.MIN_VALUE)
            .setHeight(Int.MIN_VALUE)
            .setCornerRadius(4f)
            .setLifecycleOwner(this.viewLifecycleOwner)
            .setOverlayShape(BalloonOverlayEmpty)
            .setOverlayColor(ContextCompat.getColor(requireContext(), R.color.black_80))
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            .setBalloonAnimation(BalloonAnimation.CIRCULAR)
            .setDismissWhenClicked(false)
            .setDismissWhenTouchOutside(false)
            .setDismissWhenOverlayClicked(false)
            .setDismissWhenLifecycleOnPause(false)
            .build()
        // Every dismiss flag on the preview popup is false. It stays open through outside taps,
        // overlay taps and onPause, and closes only through the Close button or a dismiss call in
        // code.
        val timeTV = ballonForPreview.getContentView().findViewById<TextView>(R.id.tvTime)
        val timeProgressTV = ballonForPreview.getContentView().findViewById<TextView>(R.id.tvProgress)
        val playOrPauseIV = ballonForPreview.getContentView().findViewById<ImageView>(R.id.ivPlayIcon)
        val progressBar = ballonForPreview.getContentView().findViewById<ProgressBar>(R.id.ProgressBar)
        val buttonDelete = ballonForPreview.getContentView().findViewById<Button>(R.id.btnDelete)
        val buttonAdd = ballonForPreview.getContentView().findViewById<Button>(R.id.btnAdd)
        val recordButton = ballonForPreview.getContentView().findViewById<ImageView>(R.id.ivMic)
        // Hides the microphone, delete button and time label of this layout and relabels the add
        // button "Close". That leaves play/pause, the progress bar and the progress text.
        recordButton.visibility = View.GONE
        buttonDelete.visibility = View.GONE
        timeTV.visibility = View.GONE
        buttonAdd.text = "Close"

        // Resets the player state and the UI on every dismiss, so the next time the popup opens it
        // starts from zero with the play icon showing.
        ballonForPreview.setOnBalloonDismissListener {
            playerStatus = PlayerStatus.REQUESTED_RESET
            helperFlag = null
            isPlayerPaused = false
            progressBar.progress = 0
            timeTV.text = "00:00"
            timeProgressTV.text = "00:00/00:00"
            val pauseIcon: Int = R.drawable.ic_play_circle_qa
            playOrPauseIV.load(pauseIcon)
        }

        // Close only acts while the popup is showing. It resets state, dismisses the popup, which
        // also runs the reset listener above, and asks the player to stop.
        buttonAdd.setOnClickListener {
            if (ballonForPreview.isShowing) {
                helperFlag = null
                playerStatus = PlayerStatus.REQUESTED_RESET
                ballonForPreview.dismiss()
                viewModel.musicPlayer.requestStop()
            }
        }

        // While playing, a tap pauses and shows the play icon. Otherwise a tap shows the pause
        // icon and either starts audioLink from the beginning or resumes the paused clip,
        // depending on isPlayerPaused.
        playOrPauseIV.setOnClickListener {
            if (viewModel.musicPlayer.isPlaying) {
                playerStatus = PlayerStatus.PAUSED
                isPlayerPaused = true
                val pauseIcon: Int = R.drawable.ic_play_circle_qa
                playOrPauseIV.load(pauseIcon)
                viewModel.musicPlayer.pauseResume()
            } else {
                val playIcon: Int = R.drawable.ic_pause_circle_qa
                playOrPauseIV.load(playIcon)
                if (!isPlayerPaused) {
                    playerStatus = PlayerStatus.PLAYING
                    viewModel.musicPlayer.playSound(url = audioLink)
                } else {
                    // Example: after a pause, playerStatus is PAUSED and isPlayerPaused is true. A
                    // tap makes the status PLAYING, clears the paused flag and calls pauseResume
                    // to continue.
                    playerStatus =
                        if (playerStatus == PlayerStatus.PLAYING) PlayerStatus.PAUSED else PlayerStatus.PLAYING
                    isPlayerPaused = false
                    viewModel.musicPlayer.pauseResume()
                }
            }
        }

        // collectLatest cancels the previous collector call whenever a new duration value arrives,
        // so only the newest value finishes updating the progress bar, the text and the icon.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.musicPlayer.playerDuration.collectLatest(
                BalloonInitDurationCollector(
                    progressBar = progressBar,
                    tvProgress = timeProgressTV,
                    ivPlayIcon = playOrPauseIV
                )::invoke
            )
        }


    }


    /**
     * The adapter is released before super runs. From this point the autoCompleteQuestionAdapter
     * getter throws until onCreateView creates a new adapter.
     */
    override fun onDestroyView() {
        _autoCompleteQuestionAdapter = null
        super.onDestroyView()
    }

    /**
     * The returned strings are compared again in updateFilterSelection, so the two places must
     * stay in step.
     */
    private fun getFilterValue(value: FilterClass): String {
        var filterValue = ""
        when (value) {
            FilterClass.DATE -> {
                filterValue = "Date"
            }
            FilterClass.POPULARITY -> {
                filterValue = "Popularity"

            }
            FilterClass.QUESTION -> {
                filterValue = "My_Questions"

            }
            FilterClass.BOOKMARK -> {
                filterValue = "My_Bookmarks"

            }
        }
        return filterValue
    }

    /**
     * Builds the sort/filter dropdown, the course/subject/chapter popup and the option list popup,
     * then wires the four sort options.
     */
    private fun initBallon() {

        // setWidthRatio(0.55f) sizes the dropdown to 55% of the screen width. On a 1080 px screen
        // that is 594 px.
        balloonFilter = Balloon.Builder(requireContext())
            .setLayout(R.layout.filter_view)
            .setArrowSize(10)
            .setArrowOrientation(ArrowOrientation.TOP)
            .setArrowPosition(0.5f)
            .setWidthRatio(0.55f)
            .setHeight(Int.MIN_VALUE)
            .setCornerRadius(4f)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            .setLifecycleOwner(this.viewLifecycleOwner)
            .build()


        val widthDimens = (Resources.getSystem().displayMetrics.widthPixels * 0.6).toInt()
        balloonChapterFilter = Balloon.Builder(requireContext())
            .setLayout(R.layout.pop_select_course)
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setWidth(widthDimens)
            .setHeight(Int.MIN_VALUE)
            .setCornerRadius(4f)
            .setLifecycleOwner(this.viewLifecycleOwner)
            .setOverlayShape(BalloonOverlayEmpty)
            .setOverlayColor(ContextCompat.getColor(requireContext(), R.color.black_80))
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            .setBalloonAnimation(BalloonAnimation.CIRCULAR)
            .build()


        // Close dismisses the option popup first if it is open, then the course popup, so neither
        // is left on screen.
        balloonChapterFilter.getContentView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            if (balloonOptionFilter.isShowing) {
                balloonOptionFilter.dismiss()
            }
            balloonChapterFilter.dismiss()
        }

        // Search sends the request with the current selections before it closes the popups.
        balloonChapterFilter.getContentView().findViewById<Button>(R.id.btnSearch)
            .setOnClickListener {
                updateFilterSelection()
                if (balloonOptionFilter.isShowing) {
                    balloonOptionFilter.dismiss()
                }
                balloonChapterFilter.dismiss()
            }
        // A list popup whose rvSubject RecyclerView gets a vertical layout manager here. No
        // adapter is set in this method.
        balloonOptionFilter = Balloon.Builder(requireContext())
            .setLayout(R.layout.dd_view)
            .setIsVisibleArrow(false)
            .setIsVisibleOverlay(true)
            .setWidth(Int.MIN_VALUE)
            .setHeight(Int.MIN_VALUE)
            .setCornerRadius(4f)
            .setLifecycleOwner(this.viewLifecycleOwner)
            .setOverlayShape(BalloonOverlayEmpty)
            .setOverlayColor(ContextCompat.getColor(requireContext(), R.color.black_80))
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            .setBalloonAnimation(BalloonAnimation.CIRCULAR)
            .setLifecycleOwner(this.viewLifecycleOwner)
            .build()
        optionsRV = balloonOptionFilter.getContentView().findViewById<RecyclerView>(R.id.rvSubject)
        optionsRV?.layoutManager = LinearLayoutManager(requireContext())



        val byDate = balloonFilter.getContentView().findViewById<TextView>(R.id.tvByDate)
        val byPopularity = balloonFilter.getContentView().findViewById<TextView>(R.id.tvByPopularity)
        val myQuestion = balloonFilter.getContentView().findViewById<TextView>(R.id.tvMyQuestion)
        val bookMark = balloonFilter.getContentView().findViewById<TextView>(R.id.tvBookmark)
        // Each option closes the dropdown, stores the new filter and then calls
        // updateFilterSelection. selectedFilter must be set first because updateFilterSelection
        // reads it.
        byDate.setOnClickListener {
            if (balloonFilter.isShowing) {
                balloonFilter.dismiss()
            }
            selectedFilter = FilterClass.DATE
            requestFilter(FilterClass.DATE)
            updateFilterSelection()

        }
        byPopularity.setOnClickListener {
            if (balloonFilter.isShowing) {
                balloonFilter.dismiss()
            }
            selectedFilter = FilterClass.POPULARITY
            requestFilter(FilterClass.POPULARITY)

            updateFilterSelection()
        }
        myQuestion.setOnClickListener {
            if (balloonFilter.isShowing) {
                balloonFilter.dismiss()
            }
            selectedFilter = FilterClass.QUESTION
            requestFilter(FilterClass.QUESTION)

            updateFilterSelection()

        }
        bookMark.setOnClickListener {
            if (balloonFilter.isShowing) {
                balloonFilter.dismiss()
            }
            selectedFilter = FilterClass.BOOKMARK
            requestFilter(FilterClass.BOOKMARK)
            updateFilterSelection()

        }
    }

    /**
     * Joins the selected course, subject and chapter names with ", " and skips null selections and
     * null names. Example: course "Math", no subject and chapter "Algebra" give "Math, Algebra".
     * With nothing selected the result is "".
     */
    private fun getSearchTextByCourseSubjectChapter(): String {
        val searchByCourseSubjectChapter = StringBuilder()
        selectedCourse?.also {
            it.name?.also { courseName -> searchByCourseSubjectChapter.append(courseName) }
        }
        selectedSubject?.also {
            it.name?.also { subject ->
                if (searchByCourseSubjectChapter.isNotEmpty()) {
                    searchByCourseSubjectChapter.append(", ")
                    searchByCourseSubjectChapter.append(subject)

                } else {
                    searchByCourseSubjectChapter.append(subject)
                }
            }
        }

        selectedChapter?.also {
            it.name?.also { chapter ->
                if (searchByCourseSubjectChapter.isNotEmpty()) {
                    searchByCourseSubjectChapter.append(", ")
                    searchByCourseSubjectChapter.append(chapter)
                } else {
                    searchByCourseSubjectChapter.append(chapter)
                }
            }
        }
        return searchByCourseSubjectChapter.toString()
    }

    private fun requestFilter(filteringFlag: FilterClass) {
    }

    /**
     * Marks a reload, builds the request parameters, sends one of two view-model requests, then
     * bolds the active filter label.
     */
    private fun updateFilterSelection() {
        requestedReload = true
        val params: Map<String, String?>
        // Typed as Map but built with toMutableMap, so the MutableMap casts below succeed.
        // Example: the DATE filter with search text "  abc " gives filter "Date", searchString
        // "abc" and studentId, plus courseId when a course is selected.
        params = mapOf(
            "filter" to getFilterValue(selectedFilter),
            "searchString" to binding.actvSearch.text.toString().trim(),
            "studentId" to P.getUserId(requireContext())
        ).toMutableMap()

        selectedCourse?.also {
            (params as MutableMap).put("courseId", it.id)
        }
        selectedSubject?.also {
            (params as MutableMap).put("subjectId", it.id)

        }
        selectedChapter?.also {
            (params as MutableMap).put("chapterId", it.id)
        }

        // Popularity and bookmark listings go through getQuestionsNew. Date and my-questions
        // listings go through getQuestion.
        if (params["filter"] == "Popularity" || params["filter"] == "My_Bookmarks") {

            viewModel.getQuestionsNew(params)
        } else {
            viewModel.getQuestion(params)
        }

        // Highlight only the currently selected filter option
        (balloonFilter.getContentView()
            .findViewById(R.id.tvByDate) as TextView).also {
            // All four labels are reset to normal first, so the previously bold option does not
            // stay bold.
            it.setTypeface(null, Typeface.NORMAL);
        }
        (balloonFilter.getContentView()
            .findViewById(R.id.tvByPopularity) as TextView).also {
            it.setTypeface(null, Typeface.NORMAL);
        }
        (balloonFilter.getContentView()
            .findViewById(R.id.tvMyQuestion) as TextView).also {
            it.setTypeface(null, Typeface.NORMAL);
        }
        (balloonFilter.getContentView()
            .findViewById(R.id.tvBookmark) as TextView).also {
            it.setTypeface(null, Typeface.NORMAL);
        }
        // After the reset, only the label matching selectedFilter is set to bold.
        when (selectedFilter) {
            FilterClass.DATE -> {
                (balloonFilter.getContentView()
                    .findViewById(R.id.tvByDate) as TextView).also {
                    it.setTypeface(null, Typeface.BOLD);
                }
            }
            FilterClass.POPULARITY -> {
                (balloonFilter.getContentView()
                    .findViewById(R.id.tvByPopularity) as TextView).also {
                    it.setTypeface(null, Typeface.BOLD);
                }
            }
            FilterClass.QUESTION ->
                (balloonFilter.getContentView()
                    .findViewById(R.id.tvMyQuestion) as TextView).also {
                    it.setTypeface(null, Typeface.BOLD);
                }
            FilterClass.BOOKMARK -> {
                (balloonFilter.getContentView()
                    .findViewById(R.id.tvBookmark) as TextView).also {
                    it.setTypeface(null, Typeface.BOLD);
                }
            }

        }


    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // Hiding the progress bar here reopens the course popup gate in the tvSelectCourse click
        // handler.
        binding.pb.isGone = true

    }


    /**
     * Fills the course popup's subject and chapter spinners from the loaded lists and wires their
     * selection handlers. When the screen was opened from a notification, it also starts that
     * question's details request.
     */
    fun setupSpinners() {
        // When the notification flag is set, this requests the notified question's details and
        // collects the details flow for the view's lifetime.
        val noFlag: Boolean = Temp.isFromNotification
        if (noFlag) {
            viewModel.getQuestionDetailsFromID(Temp.notificationQID)
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.questionDetails.collect(SelectedCourseQuestionCollector(this@QASectionFragment))
            }
            // Clearing the flag makes the notification path run once. Without it, every call would
            // send the request again and add another collector.
            Temp.isFromNotification = false
        }

        // The course field is a plain TextView, not a Spinner. It only shows the selected course
        // name.
        val courseSpinner = balloonChapterFilter.getContentView().findViewById<TextView>(R.id.spCourse)
        val subjectSpinner =
            balloonChapterFilter.getContentView().findViewById<Spinner>(R.id.spSubject)
        val chaptersSpinner =
            balloonChapterFilter.getContentView().findViewById<Spinner>(R.id.spChapter)
        val subjectOptionDropDown =
            balloonChapterFilter.getContentView().findViewById<ImageView>(R.id.ivSubjectDD)
        val chapterOptionDropDown =
            balloonChapterFilter.getContentView().findViewById<ImageView>(R.id.ivChapterDD)

        // The dropdown arrow icons open their spinners as if the spinner itself had been tapped.
        subjectOptionDropDown.setOnClickListener { subjectSpinner.performClick() }
        chapterOptionDropDown.setOnClickListener { chaptersSpinner.performClick() }


        Lg.d("NOID", "courseList = [${courseList.size}]")

        Lg.d("NOID", "subjectData = [${subjectData.size}]")
        Lg.d("NOID", "chaptersData = [${chaptersData.size}]")

        Lg.d("NOID", "++++++++++++++++++++++++++++++++++++")

        // Name lists taken from the full data. Each later gets its "Select …" placeholder at index
        // 0, which the selection handlers treat as "none".
        val courcesList: MutableList<String?> = coursesData.map { el -> el.name }.toMutableList()
        val subjectsList: MutableList<String?> = subjectData.map { el -> el.name }.toMutableList()
        val chaptersList: MutableList<String?> = chaptersData.map { el -> el.name }.toMutableList()
        var selectedCourseList: MutableList<String?> = mutableListOf()
        // selectedCourseList holds only the selected course's name. courcesList gets the "Select
        // Course" placeholder only when no course is selected.
        selectedCourse?.also {
            selectedCourseList.add(0, it.name)
        } ?: run {
            courcesList.add(0, "Select Course")
        }
        subjectsList.add(0, "Select Subject")
        chaptersList.add(0, "Select Chapter")
        Lg.d("NOID", "courcesList = [${courcesList.size}]")
        Lg.d("NOID", "subjectsList = [${subjectsList.size}]")


        Lg.d("NOID", "chaptersList = [${chaptersList.size}]")
        val courcesAdaptor = ArrayAdapter(
            requireContext(),
            R.layout.spinner_text_normal,
            selectedCourseList
        )

        val subjectAdaptor = ArrayAdapter(
            requireContext(),
            R.layout.spinner_text_normal,
            subjectsList
        )
        val chapterForOnAdaptor = ArrayAdapter(
            requireContext(),
            R.layout.spinner_text_normal,
            chaptersList
        )





        // These adapters list every subject and chapter. When a course is selected, the subject
        // adapter is replaced below with that course's subjects.
        subjectSpinner.adapter = subjectAdaptor
        chaptersSpinner.adapter = chapterForOnAdaptor

        // save selected course if exists
        selectedCourse?.also {
            Lg.d("NOID", "selectedCourse = [$it]")
            val selectedCourseIndex = courcesList.indexOf(it.name)
            courseSpinner.text = it.name
            binding.tvSelectCourse.alpha = 1f
            val selectedSubjects: MutableList<String?> = arrayListOf()
            // Keeps subjects whose courseID equals the selected course's id. Example: course id
            // "7" keeps only subjects with courseID "7", shown after "Select Subject".
            subjectData.forEach { subject ->
                if (subject.courseID == it.id) {
                    selectedSubjects.add(subject.name)
                }
            }
            subjectSpinner.isEnabled = true
            selectedSubjects.add(0, "Select Subject")
            subjectSpinner.adapter = ArrayAdapter(
                requireContext(),
                R.layout.spinner_text_normal,
                selectedSubjects
            )

        }
        // Choosing a subject stores it and rebuilds the chapter spinner with only that subject's
        // chapters.
        subjectSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener,
            AdapterView.OnItemClickListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val currentSelectedSubject = parent?.adapter?.getItem(position).toString()
                // The placeholder, or no selected course, clears the subject and the chapter,
                // returns the chapter spinner to its placeholder and disables it.
                if (currentSelectedSubject == "Select Subject" || selectedCourse == null) {
                    view?.findViewById<TextView>(R.id.tvSpinnerDD)?.alpha = 0.5F
                    selectedSubject = null
                    chaptersSpinner.setSelection(0)
                    chaptersSpinner.isEnabled = false
                    selectedChapter = null
                    return

                }
                // Matches by name and course id. The loop does not stop at the first hit, so when
                // two subjects of one course share a name, the last one wins.
                for (subject in subjectData) {
                    if (subject?.name == currentSelectedSubject!!) {

                        if (subject.courseID == selectedCourse!!.id) {
                            selectedSubject = subject
                            val chapterArray: MutableList<String?> = arrayListOf()
                            for (chapter in chaptersData) {
                                if (chapter.subjectID == selectedSubject!!.id) {
                                    chapterArray.add(chapter.name)
                                }
                            }
                            chaptersSpinner.isEnabled = true
                            chapterArray.add(0, "Select Chapter")
                            chaptersSpinner.adapter = ArrayAdapter(
                                requireContext(),
                                R.layout.spinner_text_normal,
                                chapterArray
                            )
                        }
                    }

                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            }

        }

        // Choosing a chapter stores the matching chapter of the selected subject, or clears it
        // when the placeholder is picked.
        chaptersSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener,
            AdapterView.OnItemClickListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Chapter picks are ignored while no subject is selected.
                if (selectedSubject != null) {
                    val currentSelectedChapter = parent?.adapter?.getItem(position).toString()

                    if (currentSelectedChapter == "Select Chapter") {
                        view?.findViewById<TextView>(R.id.tvSpinnerDD)?.alpha = 0.5F
                        selectedChapter = null
                        return

                    }
                    for (chapter in chaptersData) {
                        // Matches by name and by subjectID. As with subjects, the last matching
                        // chapter in chaptersData wins.
                        if (chapter?.name == currentSelectedChapter && chapter?.subjectID == selectedSubject!!.id) {
                            selectedChapter = chapter
                        }
                    }

                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            }

        }

        // On the first call after a course comes from the host, this shows the host's course name
        // and keeps the spinner positions. On later calls both spinners go back to their
        // placeholders.
        if (firstTimeCourseSelection) {
            firstTimeCourseSelection = false
            if (QASectionActivity.selectedCourseName.isNotEmpty()) {
                courseSpinner.text = QASectionActivity.selectedCourseName
            }
        } else {
            subjectSpinner.setSelection(0)
            chaptersSpinner.setSelection(0)
        }
    }


}
