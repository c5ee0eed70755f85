/*
 * Shows one subject's content in three tabs (chapters, lectures and question solves) backed by a
 * ViewPager2. On creation it reads a Subject from the launch intent, asks the view model to load
 * the three lists for that subject and course, and sends a start-subject request whose response is
 * only logged. After the tabs are attached, a delayed post moves the selection to the lecture tab.
 */
package com.torratro.presentation.subject

import com.torratro.presentation.BaseActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.tabs.TabLayoutMediator
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.databinding.ActivitySubjectBinding
import com.torratro.domain.models.Subject
import com.torratro.domain.utils.Lg

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class SubjectActivity : Hilt_SubjectActivity() {
    private val TAG = SubjectActivity::class.java.simpleName
    private lateinit var binding: ActivitySubjectBinding
    private lateinit var vm: SubjectActivityViewModel
    /**
     * Returns the inflated root view rather than a resource id; because binding is lateinit,
     * calling this before onCreate assigns it throws.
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
        vm = ViewModelProvider(this)[SubjectActivityViewModel::class.java]
        // The binding must exist before the base class asks for the layout root
        binding = ActivitySubjectBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        initComponents()
        initObservers()
    }

    private fun initComponents() {
        // Get the extras from the intent
        intent.extras?.let { extras ->
            extras.getParcelable<Subject>("subject")?.let { subject ->
                Lg.i(TAG, " $TAG Received Subject ${subject.id} ")
                // If the intent has no extras or no "subject" entry, neither the loads nor the
                // start request run, but the tabs are still built.
                vm.getChaptersBySubjectId(this,subject.id, subject.courseId)
                vm.getLecturesBySubjectId(this,subject.id, subject.courseId)
                vm.getQuestionSolveBySubjectId(this,subject.id, subject.courseId)
                startSubject(subject.id, subject.courseId)
            }
        }

        // Initialize ViewPager2 and TabLayout
        binding.pager.adapter = SubjectViewPagerAdapter(this)

        // Positions 0, 1 and 2 get the chapter, lecture and question-solve labels; any other
        // position leaves its tab without text.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.chapter_tab)
                1 -> tab.text = getString(R.string.lecture_tab)
                2 -> tab.text = getString(R.string.question_solve_tab)
            }
        }.attach()

        // After 500 ms on the main thread, selects tab 1 (lectures) unless it is already selected,
        // so the screen leaves the default position 0.
        Handler(Looper.getMainLooper()).postDelayed({
            if (binding.tabLayout.selectedTabPosition != 1) {
                binding.tabLayout.getTabAt(1)?.select()
            }
        }, 500)

    }


    /**
     * Passes the course id, then the subject id, as request arguments, either possibly null; the
     * callback ignores status and headers.
     */
    private fun startSubject(subjectId: String?, courseId: String?) {
        lifecycleScope.launch {
            Rester.execute(
                Rester.API.START_SUBJECT_BY_COURSE_ID_SUBJECT_ID,
                arrayOf(courseId, subjectId),
                Rester.ResterPack(
                    this@SubjectActivity,
                    apiCb = { statusCode, response, headers ->
                        Lg.i(
                            TAG,
                            " $TAG START_SUBJECT_BY_COURSE_ID_SUBJECT_ID response  $response"
                        )
                    },

                    )
            )
        }
    }

    /**
     * Exposes the base class's gotoPage to callers outside this class.
     */
    fun gotoActivity(activityName: Class<out Activity>, extras: Intent) {
        gotoPage(activityName, extras)
    }

    private fun initObservers() {
    }


}
