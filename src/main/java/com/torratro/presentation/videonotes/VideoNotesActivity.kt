/*
 * Shows a chapter, lecture or question solve as two tabs, video and notes. On creation and again
 * on every restart, it reads the intent extras, copies the item's course and subject ids into its
 * fields, asks the view model to load that item's details, and rebuilds the pager and tab titles.
 * The stored ids later travel with a chosen video to a player screen and are sent with the
 * mark-as-complete request.
 */
package com.torratro.presentation.videonotes

import com.torratro.presentation.BaseActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.databinding.ActivityVideoNotesBinding
import com.torratro.domain.models.Chapter
import com.torratro.domain.models.old.Lecture
import com.torratro.domain.models.old.QuestionSolve
import com.torratro.domain.models.old.VideoContent
import com.torratro.domain.utils.Lg
import com.torratro.presentation.videonotes.note.NoteFragment
import com.torratro.presentation.videonotes.player.VideoPlayerActivity

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class VideoNotesActivity : Hilt_VideoNotesActivity() {

    private lateinit var binding: ActivityVideoNotesBinding
    private lateinit var vm: VideoNotesActivityViewModel
    private val TAG = VideoNotesActivity::class.java.simpleName
    /**
     * Both ids stay empty strings until an extra supplies them, so without an extra the player and
     * the completion request receive empty ids.
     */
    var courseId: String = ""
    var subjectId: String = ""

    /**
     * Returns the binding's root view, so binding must already be inflated whenever this is
     * called.
     */
    override fun getLayoutResId(): CoordinatorLayout {
        return binding.root
    }

    override fun getPageTitle(): String {
        return ""
    }

    override fun getDisplayHomeAsUpEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //Init view-model
        vm = ViewModelProvider(this).get(VideoNotesActivityViewModel::class.java)

        //Init view binding
        binding = ActivityVideoNotesBinding.inflate(layoutInflater)

        // Called only after binding is inflated, so a call from the base class to getLayoutResId
        // during creation finds binding set rather than throwing on an uninitialized lateinit.
        super.onCreate(savedInstanceState)

        initComponents()
    }

    /**
     * Re-reads the extras and builds a new adapter and tab mediator whenever the activity returns
     * from being stopped, which requests the details load again.
     */
    override fun onRestart() {
        super.onRestart()
        initComponents()
    }

    private fun initComponents() {
        //Check if chapter is set or not in intent
        val bundleChapter = intent.extras
        // The three checks are independent: if several extras are present, each starts its own
        // load, and the ids end up from the last one read, so question wins over lecture, and
        // lecture over chapter.
        if (bundleChapter != null) {
            bundleChapter.getParcelable<Chapter>("chapter")?.let {
                Lg.i(TAG, " $TAG Received Chapter ${it.id} ")
                courseId = it.courseId
                subjectId = it.subjectId
                vm.getChapterDetailsByChapterId(this, it.id)
            }
        }
        //Check if lecture is set or not in intent
        val bundleLecture = intent.extras
        if (bundleLecture != null) {
            bundleLecture.getParcelable<Lecture>("lecture")?.let {
                Lg.i(TAG, " $TAG Received Lecture ${it._id} ")
                courseId = it.courseId
                subjectId = it.subjectId
                vm.getLectureDetailsByLectureId(this, it._id)
            }
        }
        //Check if question solve is set or not in intent
        val bundleQuestion = intent.extras
        if (bundleQuestion != null) {
            bundleQuestion.getParcelable<QuestionSolve>("question")?.let {
                Lg.i(TAG, " $TAG Received Question Solve ${it._id} ")
                courseId = it.courseId
                subjectId = it.subjectId
                vm.getQuestionDetailsByQuestionId(this, it._id)
            }
        }

        //Setup Viewpager Adapter
        binding.pager.adapter = VideoNoteViewPagerAdapter(this)
        //Setting view pager with tab layout
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            when (position) {
                // Titles follow the adapter's order: position 0 is the video page and position 1
                // the notes page.
                0 -> tab.text = getString(R.string.video_tab)
                1 -> tab.text = getString(R.string.note_tab)
            }
        }.attach()
    }



    //Function to go to activity
    private fun gotoActivity(activityName: Class<out Activity?>, extras: Intent) {
        gotoPage(activityName, extras)
    }

    /**
     * When isVod is true, the bundle goes to VideoPlayerActivity; otherwise it goes to
     * YoutubeIframeActivity.
     */
    fun goToVideoActivity(videoContent: VideoContent) {
        val newVideo = Bundle()
        newVideo.putParcelable("video_content", videoContent)
        newVideo.putString("video_subject_id", subjectId)
        newVideo.putString("video_course_id", courseId)
        if (videoContent.isVod) {
            val vidPlayer = Intent().putExtras(newVideo)
            gotoActivity(VideoPlayerActivity::class.java, vidPlayer)
        } else {
            val youtubePlayer = Intent().putExtras(newVideo)
            gotoActivity(YoutubeIframeActivity::class.java, youtubePlayer)
        }
    }

    fun markAsComplete(id: String) {
        lifecycleScope.launch {
            // The request arguments are, in order, the item id, the course id, the subject id and
            // the fixed type "file"; the response is only logged.
            val data = arrayOf<Any?>(
                id,
                courseId,
                subjectId,
                "file"
            )
            Rester.execute(
                Rester.API.MARK_AS_COMPLETE,
                data,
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
