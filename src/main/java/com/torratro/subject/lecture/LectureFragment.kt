/*
 * Shows the lecture list for the subject screen and opens the video notes screen for a tapped
 * lecture. onCreateView gets the ViewModel scoped to the host activity, so this fragment shares
 * its data with that activity, and inflates the binding. onViewCreated then wires the adapter and
 * starts observing, which needs both lateinit fields to be set already. Each Resource update from
 * lectureList sets the empty label, pb and the adapter contents, and taps come back through
 * proceedWithLecture.
 */
package com.torratro.subject.lecture

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torratro.databinding.LectureFragmentBinding
import com.torratro.model.Lecture
import com.torratro.model.Resource
import com.torratro.subject.SubjectActivity
import com.torratro.subject.SubjectActivityViewModel
import com.torratro.utils.Lg
import com.torratro.videonotes.VideoNotesActivity

class LectureFragment : Fragment(), LectureAdapter.LectureInteractionListener {

    private lateinit var b: LectureFragmentBinding

    private lateinit var vm: SubjectActivityViewModel
    /**
     * Created with the fragment itself as the listener and kept as a field, so it survives view
     * recreation and keeps its rows.
     */
    private val lectureAdapter = LectureAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        vm = ViewModelProvider(requireActivity()).get(SubjectActivityViewModel::class.java)
        b = LectureFragmentBinding.inflate(layoutInflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initComponents()
        initObservers()
    }

    private fun initComponents() {
        b.lectureList.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        b.lectureList.adapter = lectureAdapter
    }

    private fun initObservers() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and the latest
        // value is delivered again to a new view.
        vm.lectureList.observe(viewLifecycleOwner) {
            // A null resource or any other status reaches the empty else branch and changes
            // nothing on screen.
            when (it?.status) {
                Resource.Status.SUCCESS -> {
                    b.pb.visibility = View.GONE
                    // Null or empty data leaves the adapter untouched, so rows from an earlier
                    // success stay on screen beneath the empty label.
                    if (!it.data.isNullOrEmpty()) {
                        lectureAdapter.addData(it.data!!)
                        b.tvEmptyLecture.visibility = View.GONE
                    } else {
                        b.tvEmptyLecture.visibility = View.VISIBLE
                    }
                }

                Resource.Status.ERROR -> {
                    // An error shows the same empty label as an empty success, and the adapter
                    // keeps any rows it already has.
                    b.tvEmptyLecture.visibility = View.VISIBLE
                    b.pb.visibility = View.GONE
                }

                Resource.Status.LOADING -> {
                    b.tvEmptyLecture.visibility = View.GONE
                    b.pb.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
    }

    override fun proceedWithLecture(lecture: Lecture) {
        Lg.i(TAG, " $TAG proceedWithLecture ${lecture._id} ")
        // Packs the tapped lecture as a Parcelable under the key "lecture" and asks the host to
        // start VideoNotesActivity with it. The host must be a SubjectActivity, or the cast
        // throws.
        val bundle = Bundle()
        bundle.putParcelable("lecture", lecture)
        (requireActivity() as SubjectActivity).gotoActivity(
            VideoNotesActivity::class.java,
            Intent().putExtras(bundle)
        )
    }

    companion object {
        val TAG = "LectureFragment"

        /**
         * Builds the fragment with no arguments, because all of its data comes from the
         * activity-scoped ViewModel.
         */
        fun newInstance(): LectureFragment {
            Lg.i(TAG, " $TAG newInstance ")
            return LectureFragment()
        }
    }
}
