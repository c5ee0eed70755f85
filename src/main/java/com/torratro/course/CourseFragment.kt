/*
 * Shows the user's courses from the activity-scoped view model and, on each sync event, works out
 * a completion percent for every course. The view model's courseList LiveData fills the adapter,
 * and pull-to-refresh asks the view model to load the profile again. While started, the fragment
 * is registered on the default EventBus. Each SyncEvent sends one completion request per course in
 * courseList, and once every response has arrived the adapter is given the updated list. Choosing
 * a course passes it as a Parcelable to CourseSubjectListActivity through HomeActivity.
 */
package com.torratro.course

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torratro.R
import com.torratro.databinding.CourseFragmentBinding
import com.torratro.home.HomeActivity
import com.torratro.home.HomeActivityViewModel
import com.torratro.api.Rester
import com.torratro.model.CompletionData
import com.torratro.model.Course
import com.torratro.model.Resource
import com.torratro.model.SyncEvent
import com.torratro.utils.C
import com.torratro.utils.Lg
import com.torratro.utils.U

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseFragment : Fragment(), CourseAdapter.CourseInteractionListener {

    /**
     * Comes from requireActivity(), so this fragment shares the same view model instance with its
     * host activity.
     */
    private lateinit var vm: HomeActivityViewModel
    private lateinit var b: CourseFragmentBinding

    private val courseAdapter = CourseAdapter(this)
    /**
     * Holds the last non-empty list delivered by the observer; calculateCompletion walks this list
     * and writes results into its Course objects in place.
     */
    private var courseList : List<Course> = emptyList()

    companion object {
        val TAG: String = "CourseFragment"

        // Takes no arguments, so the fragment keeps no state in a Bundle and gets all its data
        // from the shared view model.
        fun newInstance(): CourseFragment {
            Lg.i(TAG, " $TAG newInstance ")

            return CourseFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        vm = ViewModelProvider(requireActivity()).get(HomeActivityViewModel::class.java)


        b = CourseFragmentBinding.inflate(layoutInflater, container, false)

        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initComponents()
        initObservers()
    }

    override fun onStart() {
        super.onStart()
        // Registration in onStart is paired with unregistration in onStop, so sync events are
        // handled only while the fragment is started; registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
    /**
     * MAIN mode delivers the event on the UI thread, so calculateCompletion reads courseList and
     * launches its coroutine from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncEvent(syncEvent: SyncEvent) {
        Log.d(TAG, "onSyncEvent: $syncEvent")
        calculateCompletion()
    }
    private fun initComponents() {
        b.courseList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        b.courseList.adapter = courseAdapter

        b.swiperefresh.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(), R.color.colorPrimary
            )
        )
        b.swiperefresh.setOnRefreshListener {
            // The spinner is not stopped here; the courseList observer clears it on the next
            // emission.
            vm.getProfile(requireContext())
        }
    }

    private fun initObservers() {
        vm.courseList.observe(viewLifecycleOwner) {
            // Any emission stops the refresh spinner, including LOADING and a null resource, which
            // then falls to the empty else branch.
            b.swiperefresh.isRefreshing = false
            when (it?.status) {
                Resource.Status.SUCCESS -> {
                    b.pb.visibility = View.GONE

                    it.data?.let { list->
                        if (list.isNotEmpty()) {
                            courseList = list
                            courseAdapter.addData(list)

                            b.tvEmptyCourse.visibility = View.GONE
                        }
                        else {
                            b.tvEmptyCourse.visibility = View.VISIBLE
                        }
                    }
                }

                // An error keeps whatever the adapter already shows and puts the empty message
                // over it.
                Resource.Status.ERROR -> {
                    b.tvEmptyCourse.visibility = View.VISIBLE
                    b.pb.visibility = View.GONE
                }

                Resource.Status.LOADING -> {
                    b.tvEmptyCourse.visibility = View.GONE
                    b.pb.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
    }

    private fun calculateCompletion() {
        // Every response callback for this event shares this counter, and it rises for failed
        // responses too, so the final refresh does not wait for only the successful ones.
        var responseCount = 0
        lifecycleScope.launch {
            val allAsyncApi = mutableListOf<Deferred<Unit>>()
            for (i in courseList.indices) {
                val currentCourse = courseList[i]
                // Each course gets its own request inside lifecycleScope, and its callback
                // captures that course as currentCourse.
                val asyncApi = async {
                    Rester.execute(
                        api = Rester.API.GET_COURSE_COMPLETION_BY_COURSE_ID,
                        params = arrayOf(currentCourse._id),
                        rp = Rester.ResterPack(requireContext(), { code, response, _ ->
                            responseCount++
                            if (code == 200 && response != null) {
                                val completionDataList = mutableListOf<CompletionData>()
                                // Each entry in data describes one subject, with the ids of its
                                // completed videos and files.
                                val dataResponse = U.getJSONArrayJ(response, "data")

                                var completedVideoFileOnCurrentCourseCount = 0.0
                                for (j in 0 until dataResponse.length()) {
                                    val subjectCompletionStatus = dataResponse.getJSONObject(j)
                                    val completedVideoId =
                                        U.getStringListFromJSONArrayJ(subjectCompletionStatus, "video")
                                    val completedFileId =
                                        U.getStringListFromJSONArrayJ(subjectCompletionStatus, "file")
                                    val subjectId =
                                        U.getStringJ(subjectCompletionStatus, "subjectId")

                                    // Completed items are summed across all subjects of the
                                    // course.
                                    completedVideoFileOnCurrentCourseCount += (completedVideoId.size + completedFileId.size)

                                    completionDataList.add(
                                        CompletionData(
                                            subjectId = subjectId, video = completedVideoId, file = completedFileId
                                        )
                                    )
                                }
                                /*Completion data of the current course from the server*/
                                currentCourse.completionDataBySubject = completionDataList

                                /*Lectures, question solves and chapters belonging to the current course*/
                                val courseLectureList =
                                    C.LECTURE.ALL_LECTURE_LIST.filter { it.courseId == currentCourse._id }
                                val courseQuestionSolveList =
                                    C.QUESTION_SOLVE.ALL_QUESTION_SOLVE_LIST.filter { it.courseId == currentCourse._id }
                                val courseChapterList =
                                    C.CHAPTER.ALL_CHAPTER_LIST.filter { it.courseId == currentCourse._id }

                                var allVideosFileOnCurrentCourseCount = 0.0

                                courseLectureList.forEach {
                                    allVideosFileOnCurrentCourseCount += (it.videoContents.size + it.fileContents.size)
                                }
                                courseQuestionSolveList.forEach {
                                    allVideosFileOnCurrentCourseCount += (it.videoContents.size + it.fileContents.size)
                                }
                                courseChapterList.forEach {
                                    allVideosFileOnCurrentCourseCount += (it.videoContents.size + it.fileContents.size)
                                }

                                // If either count is zero the percent is set to 0, which also
                                // keeps the division below from dividing by zero.
                                if (completedVideoFileOnCurrentCourseCount == 0.0 || allVideosFileOnCurrentCourseCount == 0.0) {
                                    currentCourse.completePercent = 0
                                } else {
                                    // For example, 3 completed out of 7 items gives 3 / 7 * 100 =
                                    // 42.857, which roundToInt turns into 43.
                                    currentCourse.completePercent = (((completedVideoFileOnCurrentCourseCount / allVideosFileOnCurrentCourseCount) * 100).roundToInt())
                                }

                                Lg.i(
                                    TAG, "completedVideoFileOnCurrentCourseCount: $completedVideoFileOnCurrentCourseCount" + "\n" + "allVideosFileOnCurrentCourseCount: $allVideosFileOnCurrentCourseCount" + "\n" + "currentCourse.completePercent: ${currentCourse.completePercent}"
                                )
                            }

                            // refresh the list once every course has answered
                            if (responseCount == courseList.size) {
                                // The same list is passed again, now with completePercent and
                                // completionDataBySubject filled in for each course that answered
                                // with 200.
                                courseAdapter.addData(courseList)
                            }
                        })
                    )
                }

                allAsyncApi.add(asyncApi)
            }
        }
    }

    /**
     * CourseAdapter calls this through CourseInteractionListener. The cast below requires the host
     * activity to be a HomeActivity, or it throws ClassCastException.
     */
    override fun proceedWithCourse(course: Course) {
        Lg.i(TAG, " $TAG proceedWithCourse ${course._id} ")

        val bundle = Bundle()
        bundle.putParcelable("course", course)

        (requireActivity() as HomeActivity).gotoActivity(
            CourseSubjectListActivity::class.java, Intent().putExtras(bundle)
        )
    }

}
