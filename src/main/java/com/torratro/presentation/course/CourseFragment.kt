/*
 * Shows the course list from the activity-shared view model in a swipe-to-refresh list, and
 * computes a completion percentage for each course when a SyncEvent arrives. The view model's
 * courseList LiveData drives the progress bar, the empty message, the adapter and a local copy of
 * the courses. On a sync event, each course's progress is fetched through Rester and compared with
 * content counts from the cached lecture, question-solve and chapter lists. The adapter is
 * refreshed after the last response. Tapping a course opens either the QA section or the subject
 * list, depending on the Temp flags.
 */
package com.torratro.presentation.course

import androidx.fragment.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.databinding.CourseFragmentBinding
import com.torratro.domain.models.Course
import com.torratro.domain.models.CompletionData
import com.torratro.domain.models.old.Resource
import com.torratro.domain.models.old.SyncEvent
import com.torratro.domain.utils.C
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.U
import com.torratro.presentation.home.HomeActivity
import com.torratro.presentation.home.HomeActivityViewModel
import com.torratro.presentation.qa.QASectionActivity
import com.torratro.presentation.qa.Temp

import dagger.hilt.android.AndroidEntryPoint

import kotlin.math.roundToInt

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint(Fragment::class)
class CourseFragment : Hilt_CourseFragment(), CourseAdapter.CourseInteractionListener {

    private lateinit var binding: CourseFragmentBinding
    /**
     * Taken from the activity's ViewModelProvider, so this fragment shares one
     * HomeActivityViewModel instance with its host activity.
     */
    private lateinit var vm: HomeActivityViewModel

    private val courseAdapter = CourseAdapter(this)
    /**
     * Holds the last successful course list. calculateCompletion iterates it and writes completion
     * data into these same Course objects. It stays empty until the first SUCCESS, so a sync event
     * before then starts no requests.
     */
    private var courseList: List<Course> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        vm = ViewModelProvider(requireActivity()).get(HomeActivityViewModel::class.java)
        binding = CourseFragmentBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get allowed subjects
        vm.getAllowedSubjects(requireContext())

        initComponents()
        initObservers()
    }

    override fun onStart() {
        super.onStart()
        // Registration runs only from onStart to onStop, so sync events posted while the fragment
        // is stopped are not received here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers the event on the main thread, where calculateCompletion launches
     * its coroutine and later touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncEvent(syncEvent: SyncEvent) {
        calculateCompletion()
    }

    private fun initComponents() {
        binding.courseList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.courseList.adapter = courseAdapter
        binding.swiperefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        // Pull-to-refresh reloads both subjects and profile; the spinner is turned off by the
        // courseList observer as soon as any status arrives.
        binding.swiperefresh.setOnRefreshListener {
            vm.getAllowedSubjects(requireContext())
            vm.getProfile(requireContext())
        }
    }

    private fun initObservers() {
        vm.courseList.observe(viewLifecycleOwner, Observer { courseResourceList ->
            binding.swiperefresh.isRefreshing = false
            when (courseResourceList?.status) {
                Resource.Status.SUCCESS -> {
                    binding.pb.visibility = View.GONE
                    // Null data becomes an empty list. For an empty list, only the empty message
                    // is shown and the adapter is not given new data.
                    courseList = courseResourceList.data ?: listOf()
                    courseResourceList.data?.apply {
                        if (isNotEmpty()) {
                            courseList = this
                            courseAdapter.addData(this)
                            binding.tvEmptyCourse.visibility = View.GONE
                        } else {
                            binding.tvEmptyCourse.visibility = View.VISIBLE
                        }
                    }
                }
                Resource.Status.ERROR -> {
                    binding.tvEmptyCourse.visibility = View.VISIBLE
                    binding.pb.visibility = View.GONE
                }
                Resource.Status.LOADING -> {
                    binding.tvEmptyCourse.visibility = View.GONE
                    binding.pb.visibility = View.VISIBLE
                }
                else -> {}
            }
        })
    }

    private fun calculateCompletion() {
        // Counts every callback, including non-200 or null responses, so the final refresh waits
        // for one answer per course whatever its outcome.
        var responseCount = 0
        lifecycleScope.launch {
            // One async block per course. Each block only issues a Rester request; the results are
            // handled in the callback passed through ResterPack.
            courseList.map { course ->
                async {
                    Rester.execute(
                        Rester.API.GET_COURSE_COMPLETION_BY_COURSE_ID, arrayOf(course.id),
                        Rester.ResterPack(requireContext(), { code, responseJ, _ ->
                            responseCount++
                            if (code == 200 && responseJ != null) {
                                val dataArray = U.getJSONArrayJ(responseJ, "data")
                                val completionDataList = mutableListOf<CompletionData>()
                                // Doubles keep the later division from being truncated as integer
                                // division.
                                var completedVideoFileOnCurrentCourseCount = 0.0
                                var allVideosFileOnCurrentCourseCount = 0.0
                                for (i in 0 until dataArray.length()) {
                                    val dataJObj = dataArray.getJSONObject(i)
                                    val videos = U.getStringListFromJSONArrayJ(dataJObj, "video")
                                    val whiteboard = U.getStringListFromJSONArrayJ(dataJObj, "file")
                                    val subjectId = U.getStringJ(dataJObj, "subjectId")

                                    // Completed count is the total number of video ids plus file
                                    // ids reported across all subjects of this course.
                                    completedVideoFileOnCurrentCourseCount += videos.size + whiteboard.size
                                    completionDataList.add(CompletionData(subjectId, videos, whiteboard))
                                }
                                course.completionDataBySubject = completionDataList
                                // The course's total content comes from the global cached lists in
                                // C, filtered by course id. It is the sum of video and file
                                // contents over its lectures, question solves and chapters.
                                val allLectureListOnCurrentCourse = C.LECTURE.ALL_LECTURE_LIST.filter { it.courseId == course.id }
                                val allQuestionSolvesListOnCurrentCourse = C.QUESTION_SOLVE.ALL_QUESTION_SOLVE_LIST.filter { it.courseId == course.id }
                                val allChaptersListOnCurrentCourse = C.CHAPTER.ALL_CHAPTER_LIST.filter { it.courseId == course.id }

                                allLectureListOnCurrentCourse.forEach {
                                    allVideosFileOnCurrentCourseCount += it.videoContents.size + it.fileContents.size
                                }
                                allQuestionSolvesListOnCurrentCourse.forEach {
                                    allVideosFileOnCurrentCourseCount += it.videoContents.size + it.fileContents.size
                                }
                                allChaptersListOnCurrentCourse.forEach {
                                    allVideosFileOnCurrentCourseCount += it.videoContents.size + it.fileContents.size
                                }

                                // A zero on either side gives 0 and avoids dividing by zero. For
                                // example, 3 completed out of 8 total gives 37.5, and roundToInt
                                // yields 38.
                                if (completedVideoFileOnCurrentCourseCount == 0.0 || allVideosFileOnCurrentCourseCount == 0.0) {
                                    course.completePercent = 0
                                } else {
                                    course.completePercent = (completedVideoFileOnCurrentCourseCount / allVideosFileOnCurrentCourseCount * 100).roundToInt()
                                }

                                Lg.i(TAG, "completedVideoFileOnCurrentCourseCount: $completedVideoFileOnCurrentCourseCount" +
                                        "\nallVideosFileOnCurrentCourseCount: $allVideosFileOnCurrentCourseCount" +
                                        "\ncurrentCourse.completePercent: ${course.completePercent}")
                            }
                            // Only the callback that brings the count up to the number of courses
                            // pushes the updated list, with its new percentages, to the adapter.
                            if (responseCount == courseList.size) {
                                courseAdapter.addData(courseList)
                            }
                        })
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Tag used by the Lg log calls in this fragment.
         */
        val TAG = "CourseFragment"

        fun newInstance(): CourseFragment {
            Lg.i(TAG, " $TAG newInstance ")
            return CourseFragment()
        }
    }

    /**
     * Called by CourseAdapter when a course is chosen.
     */
    override fun proceedWithCourse(course: Course) {
        Lg.i(TAG, " $TAG proceedWithCourse ${course.id} ")
        // The Temp flags choose the route: the QA section when isOnQA is set, otherwise the
        // course's subject list.
        if (Temp.isOnQA) {
            if (Temp.hasQAAccess) {
                val intent = Intent(requireContext(), QASectionActivity::class.java)
                // The course id is sent under the "qa_type" key, and its name under
                // "qa_course_name".
                intent.putExtra("qa_type", course.id)
                intent.putExtra("qa_course_name", course.name)
                startActivity(intent)
            } else {
                Toast.makeText(requireContext(), "No subject added for you", Toast.LENGTH_LONG).show()
            }
        } else {
            // The whole Course is passed as a Parcelable under "course". The host activity is cast
            // to HomeActivity, so this branch requires the fragment to be hosted by HomeActivity.
            val bundle = Bundle().apply {
                putParcelable("course", course)
            }
            (requireActivity() as HomeActivity).gotoActivity(CourseSubjectListActivity::class.java, Intent().putExtras(bundle))
        }
    }
}
