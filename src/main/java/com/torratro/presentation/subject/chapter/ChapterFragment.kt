/*
 * Shows the subject's chapters in a vertical list and opens the video notes screen for a tapped
 * chapter. The view model comes from the host activity, so this fragment sees the same instance as
 * that activity and its other fragments, and it only observes chapterList. Views are inflated
 * first, and the list and observer are set up in onViewCreated because the observer writes to the
 * binding. A tap goes from ChapterAdapter to proceedWithChapter and then to SubjectActivity, which
 * starts the next screen.
 */
package com.torratro.presentation.subject.chapter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torratro.R
import com.torratro.databinding.ChapterFragmentBinding
import com.torratro.domain.models.Chapter
import com.torratro.domain.models.old.Resource
import com.torratro.domain.utils.D
import com.torratro.domain.utils.Lg
import com.torratro.presentation.BaseActivity
import com.torratro.presentation.subject.SubjectActivity
import com.torratro.presentation.subject.SubjectActivityViewModel
import com.torratro.presentation.videonotes.VideoNotesActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ChapterFragment : Hilt_ChapterFragment(), ChapterAdapter.ChapterInteractionListener {

    private lateinit var vm: SubjectActivityViewModel
    private lateinit var binding: ChapterFragmentBinding
    /**
     * This adapter is created along with the fragment, with the fragment as its listener, so it
     * and its rows stay with the fragment instance when the view is recreated.
     */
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
        savedInstanceState: Bundle?,
    ): View? {
        vm = ViewModelProvider(requireActivity()).get(SubjectActivityViewModel::class.java)
        binding = ChapterFragmentBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initComponents()
        initObservers()
    }

    private fun initComponents() {
        binding.chapterList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.chapterList.adapter = chapterAdapter
    }

    private fun initObservers() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed, and a new view
        // gets the latest value again.
        vm.chapterList.observe(viewLifecycleOwner) {
            it ?: return@observe

            when(it.status){
                Resource.Status.SUCCESS -> {
                    binding.pb.visibility = View.GONE
                    // A null or empty result only shows the empty message, and the adapter keeps
                    // the rows it had before.
                    if (it.data.isNullOrEmpty()){
                        binding.tvEmptyChapter.visibility = View.VISIBLE
                    } else {
                        chapterAdapter.addData(it.data)
                        binding.tvEmptyChapter.visibility = View.GONE
                    }
                }
                Resource.Status.ERROR -> {
                    binding.tvEmptyChapter.visibility = View.VISIBLE
                    binding.pb.visibility = View.GONE
                    // Unauthorized: ask the user to log in again
                    if (it.message == "401")
                        // Only a message exactly equal to "401" opens the dialog, and any other
                        // error just shows the empty text. The dialog's one action closes it and
                        // logs out through the host, which must be a BaseActivity.
                        D.showDialog(requireContext(), getString(R.string.auth_error_title), getString(R.string.auth_error_message), getString(R.string.login),null,
                            object: D.DialogActor{
                                override fun onAction(dialog: Dialog) {
                                    dialog.dismiss()
                                    (activity as BaseActivity).logout()
                                }
                            },null,false)
                }
                Resource.Status.LOADING -> {
                    binding.tvEmptyChapter.visibility = View.GONE
                    binding.pb.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    override fun proceedWithChapter(chapter: Chapter) {
        Lg.i(TAG, " $TAG proceedWithChapter ${chapter.id} ")
        val args = Bundle()
        // The chapter is stored as a Parcelable under the key "chapter", so the receiving screen
        // must read it with that same key.
        args.putParcelable("chapter", chapter)
        // The host must be a SubjectActivity. Its gotoActivity receives the target class and this
        // Intent, which carries only the extras.
        val intent = Intent().putExtras(args)

        (requireActivity() as SubjectActivity).gotoActivity(VideoNotesActivity::class.java, intent)
    }
}
