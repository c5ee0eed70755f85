/*
 * Shows the subjects of one course received through the intent extra "course" and opens a chosen
 * subject. The activity reads the course, asks the view model for that course's subjects, and
 * observes the view model's LiveData to switch between the loading indicator, the empty message
 * and the list. For each fetched subject it works out a completion percentage by comparing the
 * course's completion records with the file and video contents of the lectures, question solves
 * and chapters whose subjectId matches. The adapter calls back into proceedWithSubject when a
 * subject is picked, which opens SubjectActivity with that subject.
 */
package com.torratro.course

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torratro.BaseActivity
import com.torratro.R
import com.torratro.databinding.ActivityCourseSubjectListBinding
import com.torratro.model.Course
import com.torratro.model.Resource
import com.torratro.model.Subject
import com.torratro.subject.SubjectActivity
import com.torratro.utils.C
import com.torratro.utils.D
import com.torratro.utils.Lg
import kotlin.math.roundToInt

class CourseSubjectListActivity : BaseActivity(), SubjectAdapter.SubjectInteractionListener {

    private val TAG: String = CourseSubjectListActivity::class.java.simpleName
    private lateinit var vm: CourseSubjectListActivityViewModel
    private lateinit var b: ActivityCourseSubjectListBinding
    private lateinit var subjectAdapter: SubjectAdapter
    private lateinit var course: Course

    override fun getLayoutResId(): CoordinatorLayout {
        return b.root
    }

    override fun getDisplayHomeAsUpEnabled(): Boolean {
        return true
    }

    override fun getPageTitle(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model and binding are created before super.onCreate because getLayoutResId
        // reads b.root, and the lateinit b would throw if the base class asked for the layout
        // before it was inflated.
        vm = ViewModelProvider(this)[CourseSubjectListActivityViewModel::class.java]
        b = ActivityCourseSubjectListBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        initComponents()
        initObservers()
    }


    /**
     * This runs after onCreate and again each time the activity comes back to the foreground, so
     * the list and its percentages are recomputed. It relies on course having been set from the
     * intent; otherwise reading the lateinit throws.
     */
    override fun onResume() {
        super.onResume()
        vm.getSubjects(this, course._id)
    }

    private fun initComponents() {
        b.subjectList.layoutManager =
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        subjectAdapter = SubjectAdapter(this)
        b.subjectList.adapter = subjectAdapter

        // course is assigned only when the "course" extra is present and non-null, so the first
        // fetch happens only in that case.
        if (intent.extras != null) {
            intent.extras!!.getParcelable<Course>("course")?.let {
                course = it
                Lg.i(TAG, " $TAG Received Course ${course._id} ")
                b.tvCourseName.text = course.name
                b.tvCourseDetails.text = course.description
                vm.getSubjects(this, course._id)
            }
        }
    }

    private fun initObservers() {
        vm.subjectList.observe(this) {
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    if (!it.data.isNullOrEmpty()) {
                        b.pbLoadingSubjects.visibility = View.GONE
                        b.tvEmptySubjects.visibility = View.GONE

                        // The percentages are written into the Subject objects themselves before
                        // the list reaches the adapter, so the adapter sees them already filled
                        // in.
                        it.data!!.forEach { subject ->
                            val completedData = course.completionDataBySubject.filter { courseCompletionData ->
                                courseCompletionData.subjectId == subject._id
                            }
                            var completed = 0.0
                            // completed counts every completed file id and video id across all of
                            // this subject's completion records.
                            completedData.forEach { completedDatum ->
                                completed += completedDatum.completedFileIdList.size + completedDatum.completedVideoIdList.size
                            }
                            val lectureList = C.LECTURE.ALL_LECTURE_LIST.filter { lecture ->
                                lecture.subjectId == subject._id
                            }
                            val questionList =
                                C.QUESTION_SOLVE.ALL_QUESTION_SOLVE_LIST.filter { question ->
                                    question.subjectId == subject._id
                                }
                            val chapterList = C.CHAPTER.ALL_CHAPTER_LIST.filter { chapter ->
                                chapter.subjectId == subject._id
                            }
                            // all counts every file and video content of the matching lectures,
                            // question solves and chapters. The result is a single total for the
                            // subject.
                            var all = 0.0
                            lectureList.forEach { lecture ->
                                all += lecture.fileContents.size + lecture.videoContents.size
                            }
                            questionList.forEach { question ->
                                all += question.fileContents.size + question.videoContents.size
                            }
                            chapterList.forEach { chapter ->
                                all += chapter.fileContents.size + chapter.videoContents.size
                            }
                            // A zero total would make the division give NaN, and roundToInt throws
                            // on NaN, so that case and the nothing-completed case both give 0. For
                            // example, completed 3 of all 8 gives 37.5, which rounds to 38.
                            if (all != 0.0 && completed != 0.0) subject.completePercent =
                                (completed / all * 100).roundToInt() else subject.completePercent =
                                0

                            Log.d(
                                TAG,
                                "all: $all\ncompleted: $completed\nsubject.completePercent: ${subject.completePercent}"
                            )
                        }
                        subjectAdapter.addData(it.data!!)
                    } else {
                        b.pbLoadingSubjects.visibility = View.GONE
                        b.tvEmptySubjects.visibility = View.VISIBLE
                    }
                }

                Resource.Status.ERROR -> {
                    b.pbLoadingSubjects.visibility = View.GONE
                    b.tvEmptySubjects.visibility = View.VISIBLE
                    // The view model's error message is not used here. The text always comes from
                    // the string resource.
                    D.showErrorSnackBar(b.coordinatorLayout, getString(R.string.subject_list_error))
                }

                Resource.Status.LOADING -> {
                    b.pbLoadingSubjects.visibility = View.VISIBLE
                    b.tvEmptySubjects.visibility = View.GONE
                }

                else -> {
                }
            }
        }
    }

    override fun proceedWithSubject(subject: Subject) {
        Lg.i(TAG, " $TAG proceedWithSubject ${subject._id} ")

        val bundle = Bundle()
        bundle.putParcelable("subject", subject)
        gotoPage(SubjectActivity::class.java, Intent().putExtras(bundle))
    }

}
