/*
 * A screen that lists the subjects of one course and opens a subject when it is tapped. It reads a
 * Course from the "course" intent extra and asks the view model for that course's subjects. It
 * then observes the result, switching the loading bar and the empty-state text for each Resource
 * status. On success it sets each subject's completion percent before passing the list to
 * SubjectAdapter. That percent is the course's recorded completed file and video items for the
 * subject, divided by the file and video items of that subject's lectures, question solves and
 * chapters. Tapping a subject starts SubjectActivity with the subject as an extra.
 */
package com.torratro.presentation.course

import com.torratro.presentation.BaseActivity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torratro.R
import com.torratro.databinding.ActivityCourseSubjectListBinding
import com.torratro.domain.models.Course
import com.torratro.domain.models.Subject
import com.torratro.domain.models.old.Resource
import com.torratro.domain.utils.C
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.presentation.subject.SubjectActivity

import dagger.hilt.android.AndroidEntryPoint

import kotlin.math.roundToInt

@AndroidEntryPoint(BaseActivity::class)
class CourseSubjectListActivity : Hilt_CourseSubjectListActivity(),
    SubjectAdapter.SubjectInteractionListener {
    private lateinit var viewBinding: ActivityCourseSubjectListBinding
    private lateinit var course: Course
    private lateinit var subjectAdapter: SubjectAdapter
    private lateinit var vm: CourseSubjectListActivityViewModel

    private val TAG = "CourseSubjectListActivity"

    override fun getLayoutResId() = viewBinding.root
    override fun getPageTitle() = ""

    /**
     * getLayoutResId reads viewBinding.root, so the binding is inflated before super.onCreate, and
     * the view model exists before initComponents calls it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        vm = ViewModelProvider(this)[CourseSubjectListActivityViewModel::class.java]
        viewBinding = ActivityCourseSubjectListBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        initComponents()
        initObservers()
    }

    override fun getDisplayHomeAsUpEnabled() = true

    private fun initComponents() {
        viewBinding.subjectList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        subjectAdapter = SubjectAdapter(this)
        viewBinding.subjectList.adapter = subjectAdapter

        // Subjects are requested here only when a course extra is present. With no extras, the
        // course field stays unset.
        if (intent.extras != null) {
            val course = intent.extras!!.getParcelable<Course>("course")
            if (course != null) {
                this.course = course
                Lg.i(TAG, " $TAG Received Course ${this.course.id} ")
                viewBinding.tvCourseName.text = this.course.name
                viewBinding.tvCourseDetails.text = this.course.description
                vm.getSubjects(this, this.course.id)
            }
        }
    }

    /**
     * Each return to the foreground asks for the subjects again. The first launch therefore
     * requests them twice, once from initComponents and once here. Reading course.id needs the
     * course extra to have been set in initComponents.
     */
    override fun onResume() {
        super.onResume()
        vm.getSubjects(this, course.id)
    }

    private fun initObservers() {
        vm.subjectList.observe(this) {
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // Null data and an empty list both go to the empty-state branch below.
                    if (it.data?.isNotEmpty() == true) {
                        viewBinding.pbLoadingSubjects.visibility = View.GONE
                        viewBinding.tvEmptySubjects.visibility = View.GONE
                        // Completion percent: completed items over all file and video items of the subject
                        for (subject in it.data) {

                            // More than one completion entry can match a subject, and their
                            // completed file and video counts are all added together.
                            val completeData =
                                course.completionDataBySubject.filter { comp ->
                                    comp.subjectId == subject.id
                                }

                            var totalWatch = 0.0
                            completeData.forEach { hit ->
                                totalWatch += hit.completedFileIdList.size + hit.completedVideoIdList.size
                            }


                            // The denominator counts file and video items from the ALL_..._LIST
                            // collections under C, filtered by this subject's id.
                            val lectureList = C.LECTURE.ALL_LECTURE_LIST.filter { lecture ->
                                lecture.subjectId == subject.id
                            }
                            val questionSolveList =
                                C.QUESTION_SOLVE.ALL_QUESTION_SOLVE_LIST.filter { solve ->
                                    solve.subjectId == subject.id
                                }
                            val chapterList = C.CHAPTER.ALL_CHAPTER_LIST.filter { chapter ->
                                chapter.subjectId == subject.id
                            }

                            var totalVideos = 0.0

                            lectureList.forEach { lecture ->
                                totalVideos += lecture.fileContents.size + lecture.videoContents.size
                            }

                            questionSolveList.forEach { solve ->
                                totalVideos += solve.fileContents.size + solve.videoContents.size
                            }

                            chapterList.forEach { chapter ->
                                totalVideos += chapter.fileContents.size + chapter.videoContents.size
                            }

                            // A zero total skips the division. Otherwise, for example, 3 completed
                            // out of 8 items gives 37.5, which roundToInt turns into 38.
                            if (totalVideos == 0.0 || totalWatch == 0.0)
                                subject.completePercent = 0
                            else
                                subject.completePercent =
                                    ((totalWatch / totalVideos) * 100).roundToInt()
                        }
                        // Each Subject object was changed in place above, so the adapter gets the
                        // list with percents already set.
                        subjectAdapter.addData(it.data)
                    } else {
                        viewBinding.pbLoadingSubjects.visibility = View.GONE
                        viewBinding.tvEmptySubjects.visibility = View.VISIBLE
                    }
                }
                // An error shows the same empty text as an empty result and adds an error
                // snackbar.
                Resource.Status.ERROR -> {
                    viewBinding.pbLoadingSubjects.visibility = View.GONE
                    viewBinding.tvEmptySubjects.visibility = View.VISIBLE
                    D.showErrorSnackBar(
                        viewBinding.coordinatorLayout,
                        getString(R.string.subject_list_error)
                    )
                }
                // While loading, the empty text is hidden so it does not show next to the progress
                // bar.
                Resource.Status.LOADING -> {
                    viewBinding.pbLoadingSubjects.visibility = View.VISIBLE
                    viewBinding.tvEmptySubjects.visibility = View.GONE
                }
                else -> {}
            }
        }
    }

    /**
     * The subject goes into the intent as a Parcelable under the "subject" key for SubjectActivity
     * to read.
     */
    override fun proceedWithSubject(subject: Subject) {
        Lg.i(TAG, " $TAG proceedWithSubject ${subject.id} ")
        val mBundle = Bundle().apply {
            putParcelable("subject", subject)
        }
        gotoPage(SubjectActivity::class.java, Intent().putExtras(mBundle))
    }
}
