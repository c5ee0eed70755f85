/*
 * Lists the chapters of the current subject and opens the video notes screen for a tapped chapter.
 * The view model is scoped to the host activity, so the chapter LiveData is shared with that
 * activity. onCreateView sets vm and the binding b, and onViewCreated needs both to wire the
 * RecyclerView and start observing. Each Resource that arrives then drives the progress bar, the
 * empty-chapter message, the adapter data or a login dialog.
 */
package com.torratro.subject.chapter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torratro.BaseActivity
import com.torratro.R
import com.torratro.databinding.ChapterFragmentBinding
import com.torratro.model.Chapter
import com.torratro.model.Resource
import com.torratro.subject.SubjectActivity
import com.torratro.subject.SubjectActivityViewModel
import com.torratro.utils.D
import com.torratro.utils.Lg
import com.torratro.videonotes.VideoNotesActivity

class ChapterFragment : Fragment(), ChapterAdapter.ChapterInteractionListener {
    private lateinit var b: ChapterFragmentBinding
    private lateinit var vm: SubjectActivityViewModel
    private val chapterAdapter = ChapterAdapter(this)

    companion object {
        val TAG = "ChapterFragment"

        fun newInstance(): ChapterFragment {
            Lg.i(TAG, " $TAG newInstance ")
            return ChapterFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Using requireActivity() as the owner makes this the same view model instance the host
        // activity gets, and it outlives this fragment's view.
        vm = ViewModelProvider(requireActivity())[SubjectActivityViewModel::class.java]
        b = ChapterFragmentBinding.inflate(layoutInflater, container, false)

        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponents()
        initObservers()
    }

    private fun initComponents() {
        b.chapterList.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        b.chapterList.adapter = chapterAdapter
    }

    private fun initObservers() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // binding is not touched after that.
        vm.chapterList.observe(viewLifecycleOwner) {
            when (it?.status) {
                Resource.Status.SUCCESS -> {
                    b.pb.visibility = View.GONE
                    // Null or empty data leaves the adapter as it was and only shows the
                    // empty-chapter message.
                    if (!it.data.isNullOrEmpty()) {
                        chapterAdapter.addData(it.data)
                        b.tvEmptyChapter.visibility = View.GONE
                    } else {
                        b.tvEmptyChapter.visibility = View.VISIBLE
                    }
                }
                Resource.Status.ERROR -> {
                    b.tvEmptyChapter.visibility = View.VISIBLE
                    b.pb.visibility = View.GONE
                    // Only an error message of exactly "401" opens the login dialog. Other errors
                    // just show the empty-chapter message.
                    if (it.message == "401") {
                        D.showDialog(
                            requireContext(),
                            getString(R.string.auth_error_title),
                            getString(R.string.auth_error_message),
                            getString(R.string.login),
                            null,
                            object : D.DialogActor {
                                // Dismisses the dialog, then logs out through the host activity,
                                // which the cast requires to be a BaseActivity.
                                override fun onAction(dialog: Dialog) {
                                    dialog.dismiss()
                                    (activity as BaseActivity).logout()
                                }
                            }, null, false
                        )
                    }
                }
                Resource.Status.LOADING -> {
                    b.tvEmptyChapter.visibility = View.GONE
                    b.pb.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    override fun proceedWithChapter(chapter: Chapter) {
        Lg.i(TAG, " $TAG proceedWithChapter ${chapter._id} ")
        val bundle = Bundle()
        // The chapter is passed as a Parcelable under the key "chapter", so the opened activity
        // must read it with that same key. The cast below requires the host to be a
        // SubjectActivity.
        bundle.putParcelable("chapter", chapter)
        (requireActivity() as SubjectActivity).gotoActivity(
            VideoNotesActivity::class.java,
            Intent().putExtras(bundle)
        )
    }


}
