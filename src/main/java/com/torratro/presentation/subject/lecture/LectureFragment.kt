/*
 * Shows the lectures inside SubjectActivity. onCreateView fetches the activity-scoped
 * SubjectActivityViewModel and inflates the binding. onViewCreated then attaches a LectureAdapter
 * to the RecyclerView and observes the view model's lectureList. Each Resource status switches the
 * progress bar and the empty-state text, and a SUCCESS with items hands the list to the adapter. A
 * tapped lecture comes back through proceedWithLecture, which packs it into an Intent and asks
 * SubjectActivity to open VideoNotesActivity. The binding and view model are lateinit, so
 * onCreateView must run before anything reads them.
 */
package com.torratro.presentation.subject.lecture

import androidx.fragment.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torratro.databinding.LectureFragmentBinding
import com.torratro.domain.models.old.Lecture
import com.torratro.domain.models.old.Resource
import com.torratro.domain.utils.Lg
import com.torratro.presentation.subject.SubjectActivity
import com.torratro.presentation.subject.SubjectActivityViewModel
import com.torratro.presentation.videonotes.VideoNotesActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Fragment listing the lectures of a subject.
 * Use [newInstance] to create an instance of this fragment.
 */
@AndroidEntryPoint(Fragment::class)
class LectureFragment : Hilt_LectureFragment(),
        LectureAdapter.LectureInteractionListener{

    /*ViewBinding for views*/
    private lateinit var b: LectureFragmentBinding

    //ViewModels
    private lateinit var vm: SubjectActivityViewModel

    //Adapters
    private val lectureAdapter = LectureAdapter(this)

    companion object {

        // Log tag used by newInstance and proceedWithLecture.
        val TAG = "LectureFragment"

        fun newInstance(): LectureFragment {
            Lg.i(
                    TAG,
                    " $TAG newInstance "
            )

            return LectureFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Scoping to requireActivity gives every fragment of the same activity one shared
        // SubjectActivityViewModel, so the list is loaded once for all of them.
        vm = ViewModelProvider(requireActivity()).get(SubjectActivityViewModel::class.java)
        b = LectureFragmentBinding.inflate(layoutInflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps read the binding, so they run here, after onCreateView has set it.
        initComponents()
        initObservers()
    }

    private fun initComponents(){
        b.lectureList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL,false)
        b.lectureList.adapter = lectureAdapter
    }

    private fun initObservers() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and a recreated
        // view registers afresh. A null Resource falls to the else branch and changes nothing.
        vm.lectureList.observe(viewLifecycleOwner) { resources ->
            when (resources?.status) {
                Resource.Status.SUCCESS -> {
                    b.pb.visibility = View.GONE
                    val list = resources?.data
                    // A null or empty list counts as nothing to show. For example, SUCCESS with
                    // data = [] leaves the progress bar hidden and tvEmptyLecture visible.
                    if (list == null || list.isEmpty()) {
                        b.tvEmptyLecture.visibility = View.VISIBLE
                    }else {
                        lectureAdapter.addData(list)
                        b.tvEmptyLecture.visibility = View.GONE
                    }
                }
                Resource.Status.ERROR -> {
                    // An error reuses the empty-state text, as there is no separate error view.
                    b.tvEmptyLecture.visibility = View.VISIBLE
                    b.pb.visibility = View.GONE
                }
                Resource.Status.LOADING -> {
                    // Hides the empty text while loading so it doesn't sit under the spinner.
                    b.tvEmptyLecture.visibility = View.GONE
                    b.pb.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    override fun proceedWithLecture(lecture: Lecture) {
        Lg.i(
                TAG,
                " $TAG proceedWithLecture ${lecture._id} "
        )

        // The cast below needs this fragment to be hosted by SubjectActivity; any other host
        // throws ClassCastException.
        val bundle = Bundle()
        // Key under which the Lecture travels in the intent extras, so the receiver must read this
        // same key.
        bundle.putParcelable("lecture", lecture)
        (requireActivity() as SubjectActivity).gotoActivity(
                VideoNotesActivity::class.java,
                Intent().putExtras(bundle)
        )
    }
}
