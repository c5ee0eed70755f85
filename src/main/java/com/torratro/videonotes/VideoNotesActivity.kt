/*
 * Screen that shows a video page and a note page under synchronized tabs for one chapter, lecture
 * or question taken from the launching intent. Setup reads whichever of these parcelables are
 * present, records their course and subject ids and asks the view model for details. Those shared
 * ids are later forwarded when opening the video player and sent with the mark-as-complete
 * request. Setup runs on create and again on every restart.
 */
package com.torratro.videonotes

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.tabs.TabLayoutMediator
import com.torratro.BaseActivity
import com.torratro.R
import com.torratro.api.Rester
import com.torratro.databinding.ActivityVideoNotesBinding
import com.torratro.model.Chapter
import com.torratro.model.Lecture
import com.torratro.model.QuestionSolve
import com.torratro.model.VideoContent
import com.torratro.utils.Lg
import com.torratro.videonotes.note.NoteFragment

import kotlinx.coroutines.launch

class VideoNotesActivity : BaseActivity() {
    override fun getLayoutResId(): CoordinatorLayout = b.root
    override fun getDisplayHomeAsUpEnabled(): Boolean = true
    override fun getPageTitle(): String = ""

    private val TAG = "VideoNotesActivity"

    /**
     * Obtained through ViewModelProvider, so the same instance survives configuration changes of
     * this activity.
     */
    private lateinit var vm: VideoNotesActivityViewModel
    private lateinit var b: ActivityVideoNotesBinding


    var courseId = ""
    var subjectId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        vm = ViewModelProvider(this)[VideoNotesActivityViewModel::class.java]
        b = ActivityVideoNotesBinding.inflate(layoutInflater)
        // vm and b are assigned before super.onCreate, so getLayoutResId can already return b.root
        // if the base class asks for it during its own onCreate.
        super.onCreate(savedInstanceState)
        initComponents()
    }

    /**
     * Re-running setup here re-reads the extras, repeats the detail request and installs a fresh
     * adapter and tab mediator each time the screen returns.
     */
    override fun onRestart() {
        super.onRestart()
        initComponents()
    }

    private fun initComponents() {
        // The three extras are checked independently; if more than one is present, the later one
        // overwrites courseId and subjectId.
        intent.extras?.getParcelable<Chapter>("chapter")?.let {
            Lg.i(TAG, " $TAG Received Chapter ${it._id} ")
            courseId = it.courseId
            subjectId = it.subjectId
            vm.getChapterDetailsByChapterId(this, it._id)
        }
        intent.extras?.getParcelable<Lecture>("lecture")?.let {
            Lg.i(TAG, " $TAG Received Lecture ${it._id} ")
            courseId = it.courseId
            subjectId = it.subjectId
            vm.getLectureDetailsByLectureId(this, it._id)
        }
        intent.extras?.getParcelable<QuestionSolve>("question")?.let {
            Lg.i(TAG, " $TAG Received Question Solve ${it._id} ")
            courseId = it.courseId
            subjectId = it.subjectId
            vm.getQuestionDetailsByQuestionId(this, it._id)
        }

        b.pager.adapter = VideoNoteViewPagerAdapter(this)

        /**
         *
         * Attaching a [TabLayoutMediator] to the [b.tabLayout in this case]
         * will synchronize the TabLayout with the [b.pager in this case]
         *
         */
        TabLayoutMediator(b.tabLayout, b.pager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.video_tab)
                1 -> tab.text = getString(R.string.note_tab)
            }

        }.attach()
    }


    private fun gotoActivity(activityName: Class<out Activity>,extras: Intent){
        gotoPage(activityName,extras)
    }

    /**
     * Passes the current courseId and subjectId, which keep their initial values when no chapter,
     * lecture or question extra was found.
     */
    fun goToVideoActivity(videoContent: VideoContent) {
        val bundle = Bundle().apply {
            putParcelable("video_content", videoContent)
            putString("video_subject_id", subjectId)
            putString("video_course_id", courseId)
        }

        val intent = Intent().putExtras(bundle)
        gotoActivity(YoutubeIframeActivity::class.java,intent)
    }

    /**
     * Runs in lifecycleScope, so the request is cancelled if the activity is destroyed; the
     * arguments go in the order id, courseId, subjectId, "file", and the response is only logged.
     */
    fun markAsComplete(id: String) {
        lifecycleScope.launch {
            Rester.execute(
                Rester.API.MARK_AS_COMPLETE,
                arrayOf(id, courseId, subjectId, "file"),
                Rester.ResterPack(
                    this@VideoNotesActivity,
                    { _, response, _ ->
                        Lg.i(
                            NoteFragment.TAG,
                            " ${NoteFragment.TAG} MARK_AS_COMPLETE response  $response"
                        )
                    })
            )
        }
    }


}
