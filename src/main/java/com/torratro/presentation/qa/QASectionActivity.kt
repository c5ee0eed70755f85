/*
 * Hosts the course Q&A screens. On start it reads the selected course from the intent and asks the
 * view model for courses, questions, bookmarks and up-votes, whose flows refill lists kept here
 * and in the companion object. routeTo swaps fragments inside flFragHome, or shows PREVIEW,
 * CREATE_COMMENT and EDIT_REPLY as dialog fragments, and currFrag records which full-screen
 * fragment was last placed. A small audio player card is drawn from vm.playerUiState, while its
 * play, seek, mute and close controls only call back into the view model. An issued message with a
 * fixed prefix opens a dialog whose action logs out and returns to LoginActivity.
 */
package com.torratro.presentation.qa

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.torratro.R
import com.torratro.databinding.ActivityQasectionBinding
import com.torratro.domain.models.CourseQA
import com.torratro.domain.models.Question
import com.torratro.domain.models.SelectedFile
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.helpers.formatHourMinSec
import com.torratro.presentation.BaseActivity
import com.torratro.presentation.auth.LoginActivity
import com.torratro.presentation.views.ProgressDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class QASectionActivity : Hilt_QASectionActivity() {

    /**
     * Companion members belong to the class rather than to one activity, so they keep their values
     * across activity recreation and later launches in the same process. The non-private ones can
     * be read and written from other classes without an activity reference.
     */
    companion object {
        private const val TAG = "QASectionActivity_LOG"
        const val COURSE_KEY = "qa_type"
        const val COURSE_NAME_KEY = "qa_course_name"
        const val QUESTION_ID = "question_id"
        private const val TAG_QA_SECTION = "home_qa"
        private const val TAG_QA_DETAILS_FRAGMENT = "details_qa"
        private const val TAG_QA_NEW_FRAGMENT = "new_qa"
        private const val TAG_QA_PREVIEW_FRAGMENT = "preview_qa"
        private const val TAG_QA_REPLY_FRAGMENT = "preview_qa"
        private  const val TAG_QA_EDIT_REPLY_FRAGMENT = "edit_reply"
        private  const val TAG_QA_EDIT_QUESTION_FRAGMENT = "edit_question"
        /**
         * Starts as an empty string and is only overwritten in onCreate when both course extras
         * are present; otherwise the value from an earlier launch stays.
         */
        var selectedCourseID = ""
        var selectedCourseName = ""
        /**
         * Taken from Temp.notificationQID when Temp.isFromNotification is set, and used to reload
         * comments after a ReplyFragment is destroyed.
         */
        var selectedQuestionID = ""
        /**
         * Written by setFragments only after a non-dialog transaction is committed; onBackPressed
         * reads it to decide between popping the back stack and leaving the activity.
         */
        var currFrag: FragType = FragType.QA_SECTION
        /**
         * setFragments reuses the cached section and new-question instances through the elvis
         * operator, while the details, preview, reply, edit-reply and edit-question fields get a
         * fresh instance on each call.
         */
        private var qaSectionFragment: QASectionFragment? = null
        private var qaDetailsFragment: QADetailsFragment? = null
        private var qaNewFragment: QANewFragment? = null
        private var previewFragment: PreviewFragment? = null
        private var replyFragment: ReplyFragment? = null
        private var editCommentFragment: EditCommentFragment?= null
        private var editQuestionFragment: EditQuestionFragment? = null
        /**
         * Declared as val and mutated in place by the observers, so any holder of these list
         * references sees each refill without being handed a new list.
         */
        val bookmarks: ArrayList<String> = arrayListOf()
        val upVotes: ArrayList<String> = arrayListOf()
        var questionUploadedFile: ArrayList<SelectedFile> = arrayListOf()
        var questionBody: String = ""

        /**
         * PREVIEW, CREATE_COMMENT and EDIT_REPLY are shown as dialogs; QA_SECTION, DETAILS, NEW
         * and EDIT_QUESTION go into flFragHome through a transaction.
         */
        enum class FragType {
            QA_SECTION, DETAILS, NEW, PREVIEW, CREATE_COMMENT, EDIT_QUESTION, EDIT_REPLY
        }
        /**
         * QA_DETAILS_QUESTION_ID.toString() gives the constant's name, which is used as the bundle
         * key for the question ID passed to the details fragment.
         */
        enum class KEYS{
            QA_DETAILS_QUESTION_ID
        }
        enum class UserType {
            Student, Admin
        }
    }

    /**
     * Inflated before super.onCreate, so getLayoutResId can return b.root from then on; reading b
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var b: ActivityQasectionBinding
    private val vm: QASectionViewModel by viewModels()
    /**
     * Both lists are cleared and refilled only on non-empty emissions, so an empty result leaves
     * the previous contents in place, unlike the bookmark and up-vote lists.
     */
    var courseList: ArrayList<CourseQA> = arrayListOf()
    var questionList: ArrayList<Question> = arrayListOf()

    private var currentDisplayTimeForMediaPlayer: String = ""
    override fun getLayoutResId(): RelativeLayout = b.root

    override fun onCreate(savedInstanceState: Bundle?) {
        b = ActivityQasectionBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        // Both extras must be present. getStringExtra returns null for a missing or non-String
        // extra, so the !! throws if a key exists with another type.
        if(intent.hasExtra(COURSE_KEY) && intent.hasExtra(COURSE_NAME_KEY)){
            selectedCourseID = intent.getStringExtra(COURSE_KEY)!!
            selectedCourseName = intent.getStringExtra(COURSE_NAME_KEY)!!
        }

        if(Temp.isFromNotification){
            selectedQuestionID = Temp.notificationQID
        }

        b.btnClosePlayer.setOnClickListener {
            vm.closePlayerView()
        }
        b.btnVolumeMuteUnmute.setOnClickListener {
            vm.muteUnmute()
        }
        // Each request's result arrives through a view model flow collected in subscribeObservers.
        // The question query is sent for the selected course, with an empty search string and the
        // Date filter.
        vm.getCoursesForStudent()
        vm.getQuestion(mapOf(
            "courseId" to selectedCourseID,
            "studentId" to P.getUserId(this),
            "searchString" to "",
            "filter" to "Date",
            "isMobile" to "true"
        ))
        vm.getBookmarks(P.getUserId(this))
        vm.getUpVotes_2()
        setupListeners()
        subscribeObservers()

        // Passing true as the last argument also reports fragments nested inside other fragments.
        // Only onFragmentDestroyed does any work here; the other overrides just call super.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks(){
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                super.onFragmentAttached(fm, f, context)

            }

            override fun onFragmentCreated(
                fm: FragmentManager,
                f: Fragment,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentCreated(fm, f, savedInstanceState)
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentDestroyed(fm, f)
                // Reload the comments once the reply dialog is closed
                if(f.javaClass.simpleName == "ReplyFragment"){
                    vm.getComment(selectedQuestionID)
                }
            }
        }, true)
        // The home list is put into flFragHome without a back-stack entry, so popping the back
        // stack returns to it. It is placed directly rather than through setFragments.
        qaSectionFragment = QASectionFragment.newInstance()
        qaNewFragment = QANewFragment.newInstance()
        supportActionBar?.title = ""
        supportFragmentManager.beginTransaction().replace(b.flFragHome.id, qaSectionFragment!!).commit()
        // A question ID in the intent opens the details screen straight away. The ID is handed
        // over twice, through the static QADetailsFragment.qID and as an argument under the KEYS
        // name.
        if(intent.hasExtra(QUESTION_ID)){
            val qID = intent.getStringExtra(QUESTION_ID) ?: ""
            QADetailsFragment.qID = qID
            val bundle = bundleOf(
                KEYS.QA_DETAILS_QUESTION_ID.toString() to qID
            )
            routeTo(FragType.DETAILS, params = bundle)
        }
    }

    /**
     * Playback is paused when the activity leaves the foreground. Nothing here resumes it
     * afterwards; the user has to press play again.
     */
    override fun onPause() {
        super.onPause()
        if (vm.isPlaying()) {
            vm.pause()
        }
    }

    private fun setupListeners(){
        // Only toggles the player through the view model; the button icon changes later, when
        // playerUiState emits the new isPlaying value.
        b.ivPlayOrPause.setOnClickListener {
            if (vm.isPlaying()) {
                vm.pause()
            } else {
                vm.resume()
            }
        }
        b.ivSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The seek bar works in seconds, the player in milliseconds
                if (fromUser) {
                    vm.seekTo(progress * 1000L)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })


    }

    private fun subscribeObservers(){
        // Each collector runs in lifecycleScope until the activity is destroyed, so it keeps
        // collecting while the activity is stopped.
        lifecycleScope.launch {
            vm.issuedMessage.collect {
                if (it != null && it != "") {
                    // Messages with this prefix require the user to log in again
                    if (it.startsWith("khelboNA")) {
                        showLogoutDialog()
                    }
                }
            }
        }
        lifecycleScope.launch {
            vm.playerUiState.collectLatest { playerState ->
                Lg.d("playerState", playerState.toString())
                // The card appears only when the player is visible and has a positive duration, so
                // a visible state with duration 0 keeps it hidden.
                when(playerState.isPlayerVisible && playerState.duration>0){
                    true -> b.cvPlayer.visibility = View.VISIBLE
                    false -> b.cvPlayer.visibility = View.GONE
                }
                if (playerState.isPlaying) {
                    b.ivPlayOrPause.setImageResource(R.drawable.ic_pause_circle_qa)
                } else {
                    b.ivPlayOrPause.setImageResource(R.drawable.ic_play_circle_qa)
                }
                // Milliseconds become whole seconds by integer division. For example, a duration
                // of 185500 and a position of 62300 give max 185 and progress 62, and the text
                // shows both values through formatHourMinSec.
                if (playerState.duration>0) {
                    b.ivSeekbar.max = (playerState.duration / 1000).toInt()
                    b.ivSeekbar.progress = (playerState.currentPosition / 1000).toInt()
                    b.tvDuration.text =
                        "${playerState.currentPosition.formatHourMinSec()}/${playerState.duration.formatHourMinSec()}"
                }
                if(playerState.isMute){
                    b.btnVolumeMuteUnmute.setImageResource(R.drawable.ic_volume_mute)
                }else{
                    b.btnVolumeMuteUnmute.setImageResource(R.drawable.ic_volume)
                }
                // The tint is set again on every emission, after the mute or unmute icon has been
                // chosen.
                b.btnVolumeMuteUnmute.imageTintList = ContextCompat.getColorStateList(this@QASectionActivity, R.color.black_80)
            } }
        lifecycleScope.launch {
            vm.courses.collect{
                if(it.isNotEmpty()){
                    courseList.clear()
                    courseList.addAll(it.toTypedArray())
                    for(i in courseList){
                        for(j in i.subjects){
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            vm.questions.collect{
                if(it.isNotEmpty()){
                    questionList.clear()
                    questionList.addAll(it.toTypedArray())
                    for(i in questionList){
                    }
                }
            }
        }
        lifecycleScope.launch {
            vm.isLoading.collect{
            }
        }
        lifecycleScope.launch {
            vm.bookmarks.collect{
                // The shared list is replaced on every emission, including an empty one.
                bookmarks.clear()
                if(it.isNotEmpty()){
                    bookmarks.addAll(it)
                }
            }
        }
        lifecycleScope.launch {
            vm.upVotes.collect{
                // Same refill rule as bookmarks: an empty emission clears the shared list.
                upVotes.clear()
                if(it.isNotEmpty()){
                    upVotes.addAll(it)
                }
            }
        }
    }


    override fun onBackPressed() {
        // Anything other than the section list pops one back-stack entry. From the section list,
        // back falls through to the default handling. currFrag itself is not changed here.
        if(currFrag != FragType.QA_SECTION){
            supportFragmentManager.popBackStack()
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Returns true for every item, so all selections are treated as handled. The toolbar's up
     * button goes through onBackPressed and behaves like back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    /**
     * Dialog types are shown and return early. Every other type builds one transaction, picks an
     * animation, adds, replaces or shows the target in flFragHome, commits, and then records the
     * type in currFrag.
     */
    private fun setFragments(
        fragType: FragType,
        toAnimate: Boolean = true,
        bundle: Bundle = bundleOf()
    ) {
        Lg.d("ivEdit","requested route ->$fragType")
        // Dialog fragments are shown on their own and do not change currFrag
        when(fragType){
            FragType.PREVIEW-> {
                previewFragment = PreviewFragment.newInstance(bundle)
                previewFragment!!.show(supportFragmentManager, TAG_QA_PREVIEW_FRAGMENT)
                return
            }
            FragType.CREATE_COMMENT -> {
                replyFragment = ReplyFragment.newInstance(bundle)
                replyFragment!!.show(supportFragmentManager, TAG_QA_REPLY_FRAGMENT)
                return
            }
            FragType.EDIT_REPLY -> {
                editCommentFragment = EditCommentFragment.newInstance(bundle)
                editCommentFragment!!.show(supportFragmentManager, TAG_QA_EDIT_REPLY_FRAGMENT)
                return
            }
            else -> {}
        }

        val transaction = supportFragmentManager.beginTransaction()
        // routeTo leaves toAnimate at its default true, so NEW always slides up from the bottom;
        // every other type, or NEW with toAnimate false, fades.
        if (toAnimate && fragType == FragType.NEW) {
            transaction.setCustomAnimations(
                R.anim.slide_bottom_top,
                R.anim.slide_top_bottom
            )
        } else {
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        }
        when (fragType) {
            FragType.QA_SECTION -> {
                // When another screen is current, the section list replaces the container's
                // contents under its tag; when it is already current, it is only shown.
                qaSectionFragment = qaSectionFragment ?: QASectionFragment.newInstance()
                if (currFrag != FragType.QA_SECTION)
                    transaction.replace(b.flFragHome.id, qaSectionFragment!!, TAG_QA_SECTION)
                else
                    transaction.show(qaSectionFragment!!)
            }
            FragType.DETAILS -> {
                // A fresh details fragment is created on every call, but the transaction adds it
                // by class with the bundle as arguments, so the manager builds its own instance;
                // the re-route path adds the fresh instance itself.
                qaDetailsFragment = QADetailsFragment.newInstance(bundle)
                if (currFrag != FragType.DETAILS)
                    transaction.add(b.flFragHome.id, qaDetailsFragment!!::class.java, bundle, TAG_QA_DETAILS_FRAGMENT).addToBackStack(null)
                else
                    transaction.add(b.flFragHome.id, qaDetailsFragment!!, TAG_QA_DETAILS_FRAGMENT).addToBackStack(null)
            }
            FragType.NEW -> {
                // The cached instance is added again whenever another screen is current or it is
                // not attached. For example, after it has been popped off, isAdded is false and it
                // goes back on the stack.
                qaNewFragment = qaNewFragment ?: QANewFragment.newInstance()
                if (currFrag != FragType.NEW || !qaNewFragment!!.isAdded)
                    transaction.add(R.id.flFragHome, qaNewFragment!!, TAG_QA_NEW_FRAGMENT).addToBackStack(null)
                else
                    transaction.show(qaNewFragment!!)
            }
            FragType.EDIT_QUESTION->{
                // The question ID reaches the new fragment through a static field, not through
                // arguments. The bundle must hold a "questionID" string, or the !! throws.
                editQuestionFragment= EditQuestionFragment()
                EditQuestionFragment.questionID = bundle.getString("questionID")!!
                transaction.add(R.id.flFragHome, editQuestionFragment!!, TAG_QA_EDIT_QUESTION_FRAGMENT).addToBackStack(null).show(editQuestionFragment!!)
            }
            else -> {}

        }
        // commit schedules the transaction instead of running it at once, so currFrag is updated
        // before the fragment actually appears.
        transaction.commit()
        currFrag = fragType
    }


    /**
     * Public entry point for navigation; it forwards the type and the bundle to setFragments.
     */
    fun routeTo(
        fragType: FragType,
        toAnimate: Boolean? = true,
        params: Bundle = bundleOf()
    ) {
        setFragments(fragType, bundle = params)
    }

    fun removeModalFragment() {
        // Pops synchronously, so the top entry is gone when this returns. currFrag is left as it
        // was.
        supportFragmentManager.popBackStackImmediate()
    }

    private fun formatTime(milliseconds: Int): String {
        val seconds = milliseconds / 1000
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format("%02d:%02d", minutes, secs)
        }
    }
    private fun makeErrorToast(message: String) {
        Toast.makeText(this@QASectionActivity, message, Toast.LENGTH_LONG).show()
    }


    private var currentProgress: Int = 0
    private var progressDialogFragment: ProgressDialogFragment? = null

    /**
     * Each call stores the newest dialog, so hideProgress can only dismiss the one shown last.
     */
    fun showProgress() {
        progressDialogFragment = ProgressDialogFragment.display(
            supportFragmentManager,
            getString(R.string.please_wait)
        )
    }

    fun isProgressVisible(): Boolean {
        // Reports false both when no dialog has been shown and when the stored one is no longer
        // visible.
        return progressDialogFragment?.isVisible ?: false
    }

    fun hideProgress() {
        // Dismisses only a visible dialog, so calling this twice, or before showProgress, does
        // nothing.
        progressDialogFragment?.let {
            if (it.isVisible) {
                it.dismiss()
            }
        }
    }

    override fun getDisplayHomeAsUpEnabled(): Boolean {
        return true
    }

    fun showLogoutDialog(){
        val title = getString(R.string.auth_error_title)
        val message = getString(R.string.auth_error_message)
        // The action given here dismisses the dialog before starting the logout sequence.
        D.showDialog(
            this@QASectionActivity,title, message, getString(R.string.login), null,
            object : D.DialogActor{
                override fun onAction(dialog: Dialog) {
                    dialog.dismiss()
                    logoutApp()
                }
            }, null, false)
    }
    fun logoutApp(){
        // The view model logout runs first, then the inherited logout; after that the app
        // navigates to LoginActivity, clearing the stack, and finish ends this activity.
        vm.doLogout()
        logout()
        gotoPageAndClearStack(LoginActivity::class.java)
        finish()
    }

}
