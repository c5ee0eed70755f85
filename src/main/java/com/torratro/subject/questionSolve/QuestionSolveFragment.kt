/*
 * Shows the question-solve list for the subject screen and opens the video notes screen for a
 * tapped item. onCreateView gets the ViewModel scoped to the host activity, so this fragment
 * shares its data with that activity and with any sibling fragment there, and inflates the
 * binding. onViewCreated then wires the adapter and starts observing, which needs both lateinit
 * fields to be set already. Each Resource update from questionSolveList sets the empty label, pb
 * and the adapter rows, and taps come back through proceedWithQuestion.
 */
package com.torratro.subject.questionSolve

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torratro.databinding.QuestionSolveFragmentBinding
import com.torratro.model.QuestionSolve
import com.torratro.model.Resource
import com.torratro.subject.SubjectActivity
import com.torratro.subject.SubjectActivityViewModel
import com.torratro.utils.Lg
import com.torratro.videonotes.VideoNotesActivity

class QuestionSolveFragment : Fragment(), QuestionSolveAdapter.QuestionSolveInteractionListener {

    private lateinit var b: QuestionSolveFragmentBinding

    private lateinit var vm: SubjectActivityViewModel
    /**
     * Created with the fragment itself as the listener and held for the fragment's lifetime, so
     * its rows survive view recreation.
     */
    private val questionSolveAdapter = QuestionSolveAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        vm = ViewModelProvider(requireActivity()).get(SubjectActivityViewModel::class.java)
        b = QuestionSolveFragmentBinding.inflate(layoutInflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initComponents()
        initObservers()
    }

    private fun initComponents() {
        b.questionSolveList.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        b.questionSolveList.adapter = questionSolveAdapter
    }

    private fun initObservers() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and the latest
        // value is delivered again to a new view.
        vm.questionSolveList.observe(viewLifecycleOwner) {
            // A null resource or any unhandled status falls to the empty else branch and leaves
            // the screen as it is.
            when (it?.status) {
                Resource.Status.SUCCESS -> {
                    b.pb.visibility = View.GONE
                    // Null or empty data skips addData, so rows from an earlier success stay
                    // visible beneath the empty label.
                    if (!it.data.isNullOrEmpty()) {
                        questionSolveAdapter.addData(it.data!!)
                        b.tvEmptyQuestionSolve.visibility = View.GONE
                    } else {
                        b.tvEmptyQuestionSolve.visibility = View.VISIBLE
                    }
                }

                Resource.Status.ERROR -> {
                    // An error looks the same as an empty result: the label is shown, pb is hidden
                    // and the existing rows stay.
                    b.tvEmptyQuestionSolve.visibility = View.VISIBLE
                    b.pb.visibility = View.GONE
                }

                Resource.Status.LOADING -> {
                    // While loading, the empty label is hidden so that it does not show together
                    // with pb.
                    b.tvEmptyQuestionSolve.visibility = View.GONE
                    b.pb.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
    }

    override fun proceedWithQuestion(questionSolve: QuestionSolve) {
        Lg.i(TAG, " $TAG proceedWithQuestion ${questionSolve._id} ")
        // Packs the tapped item as a Parcelable under the key "question" and starts the same
        // VideoNotesActivity used for lectures. The host must be a SubjectActivity, or the cast
        // throws.
        val bundle = Bundle()
        bundle.putParcelable("question", questionSolve)
        (requireActivity() as SubjectActivity).gotoActivity(
            VideoNotesActivity::class.java,
            Intent().putExtras(bundle)
        )
    }

    companion object {
        val TAG = "QuestionSolveFragment"

        /**
         * Builds the fragment with no arguments, because its data comes entirely from the
         * activity-scoped ViewModel.
         */
        fun newInstance(): QuestionSolveFragment {
            Lg.i(TAG, " $TAG newInstance ")
            return QuestionSolveFragment()
        }
    }
}
