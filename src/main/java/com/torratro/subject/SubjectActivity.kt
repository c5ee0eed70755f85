/*
 * Shows one subject's chapters, lectures and question solves as three tabs. The activity reads a
 * Subject from the intent extras, asks the view model to load the three lists with its subject and
 * course ids, and sends a start-subject request whose response is only logged. The view model and
 * binding are created before super.onCreate, so getLayoutResId, which returns b.root, does not
 * touch an uninitialized lateinit if it runs during that call.
 */
package com.torratro.subject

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
import com.torratro.databinding.ActivitySubjectBinding
import com.torratro.model.Subject
import com.torratro.utils.Lg
import kotlinx.coroutines.launch

class SubjectActivity : BaseActivity() {

    val TAG = "SubjectActivity"
    private lateinit var b: ActivitySubjectBinding
    private lateinit var vm: SubjectActivityViewModel

    override fun getLayoutResId(): CoordinatorLayout = b.root

    override fun getDisplayHomeAsUpEnabled() = true

    override fun getPageTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The provider scopes the view model to this activity, so an existing instance is reused
        // across recreation.
        vm = ViewModelProvider(this).get(SubjectActivityViewModel::class.java)
        b = ActivitySubjectBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        initComponents()
        initObservers()
    }

    private fun initComponents() {
        // Without extras or a "subject" parcelable, nothing is loaded or started, but the tabs are
        // still set up below.
        intent.extras?.let { bundle ->
            // load chapters, lectures and question solves of the received subject
            bundle.getParcelable<Subject>("subject")?.let { subject: Subject ->
                Lg.i(TAG, " $TAG Received Subject ${subject.get_id()} ")
                vm.getChaptersBySubjectId(this, subjectId = subject.get_id(), courseId = subject.getCourseId())
                vm.getLecturesBySubjectId(this, subjectId = subject.get_id(), courseId = subject.getCourseId())
                vm.getQuestionSolveBySubjectId(this, subjectId = subject.get_id(), courseId = subject.getCourseId())

                // The start request goes out at the same time as the three loads and does not wait
                // for them.
                startSubject(subjectId = subject.get_id(), courseId = subject.getCourseId())
            }
        }
        b.pager.adapter = SubjectViewPagerAdapter(this)
        // Each position gets its label from a string resource; a position above 2 would get no
        // label.
        TabLayoutMediator(b.tabLayout, b.pager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.chapter_tab)
                1 -> tab.text = getString(R.string.lecture_tab)
                2 -> tab.text = getString(R.string.question_solve_tab)
            }
        }.attach()
    }

    private fun initObservers() {

    }

    private fun startSubject(subjectId: String, courseId: String) {
        // lifecycleScope cancels the request if the activity is destroyed before it finishes.
        lifecycleScope.launch {
            Rester.execute(
                Rester.API.START_SUBJECT_BY_COURSE_ID_SUBJECT_ID,
                arrayOf(subjectId, courseId),
                Rester.ResterPack(
                    context = this@SubjectActivity,
                    result = { _, obj, _ ->
                        Lg.i(TAG, " $TAG START_SUBJECT_BY_COURSE_ID_SUBJECT_ID response  $obj")
                    }
                )
            )
        }
    }

    /**
     * Makes the inherited gotoPage available to code that holds this activity, passing the target
     * class and intent on unchanged.
     */
    fun gotoActivity(activityName: Class<out Activity>, extras: Intent) {
        gotoPage(activityName, extras)
    }
}
