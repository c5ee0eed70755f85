/*
 * Lists the courses held by the host HomeActivity in a RecyclerView and opens QASectionActivity
 * for the course the user taps. The course id is stored in Temp.courseId and also passed in the
 * intent, together with the course name.
 */
package com.torratro.presentation.qa

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.torratro.databinding.FragmentQABinding
import com.torratro.domain.utils.Lg
import com.torratro.presentation.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class QAFragment : Hilt_QAFragment() {

    /**
     * Both fields are assigned only in onCreateView, so using them before the view exists throws
     * an UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentQABinding
    private lateinit var adapter: CoursesAdapter

    companion object {
        const val TAG = "QA Fragment"

        private const val QA_FRAGMENT_TAG = "QAFragmentTag"
        /**
         * Creates the fragment with no arguments, because its data comes from the host activity
         * instead.
         */
        fun newInstance(): QAFragment {
            Lg.i(TAG, " QA Fragment newInstance ")
            return QAFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new binding and adapter are made each time the view is created. The host must be a
        // HomeActivity, or the cast that reads courseList throws ClassCastException.
        binding = FragmentQABinding.inflate(layoutInflater, container, false)
        adapter = CoursesAdapter()
        binding.rvCourses.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCourses.adapter = adapter

        // The course id goes under the "qa_type" key and the name under "qa_course_name".
        adapter.setOnItemClickListener { _, course ->
            // pass id to below activity
            Temp.courseId = course.id
            startActivity(
                Intent(requireContext(), QASectionActivity::class.java).also {
                    it.putExtra("qa_type", course.id)
                    it.putExtra("qa_course_name", course.name)
                }
            )
        }

        // fill in the courses from the host activity
        adapter.differ.submitList((requireActivity() as HomeActivity).courseList)
        adapter.notifyDataSetChanged()

        return binding.root
    }

}
