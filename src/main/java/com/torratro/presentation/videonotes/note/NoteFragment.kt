/*
 * Lists a lecture's note files from the activity-shared view model and downloads a chosen note
 * while a progress dialog is shown. onCreateView obtains the shared view model and inflates the
 * binding, and onViewCreated attaches the RecyclerView before observing lecture details, so rows
 * can be added as soon as data arrives. A tap in NoteAdapter calls back into downloadNote, which
 * first asks for storage permissions below Android 10. The download then builds the URL and file
 * name from the FileContent, reports progress into a non-cancelable dialog and tells
 * VideoNotesActivity to mark the note complete.
 */
package com.torratro.presentation.videonotes.note

import androidx.fragment.app.Fragment
import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.util.Pair
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.torratro.R
import com.torratro.databinding.NoteFragmentBinding
import com.torratro.domain.models.old.FileContent
import com.torratro.domain.models.old.Resource
import com.torratro.domain.utils.Lg
import com.torratro.helpers.AndroidDownloader
import com.torratro.helpers.PermissionManager
import com.torratro.helpers.sanitizeFileName
import com.torratro.presentation.exam.question.DownloadCompleteReceiver
import com.torratro.presentation.videonotes.VideoNotesActivity
import com.torratro.presentation.videonotes.VideoNotesActivityViewModel

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class NoteFragment : Hilt_NoteFragment(), NoteAdapter.NoteInteractionListener {


    private val NOTE_DOWNLOAD_TAG = "NoteDownloadTag"
    private lateinit var viewBinding: NoteFragmentBinding
    private lateinit var vm: VideoNotesActivityViewModel
    /**
     * Created with the fragment rather than the view and given this fragment as its
     * NoteInteractionListener, so row actions reach downloadNote.
     */
    private val noteAdapter = NoteAdapter(this)
    /**
     * Holds the last note passed to downloadNote; it is only written here.
     */
    private var fileContent:FileContent?=null
    /**
     * Request code handed to PermissionManager by requestStoragePermission.
     */
    private val REQUEST_STORAGE_PERMISSION_KEY_INITIAL = 1111
    /**
     * Set by downloadWithDownloadManager just before each download starts.
     */
    private var fileName = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, so this fragment shares one VideoNotesActivityViewModel instance
        // with its host activity.
        vm = ViewModelProvider(requireActivity())[VideoNotesActivityViewModel::class.java]
        viewBinding = NoteFragmentBinding.inflate(layoutInflater, container,false)
        return viewBinding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before the observers, so the first SUCCESS emission can add rows
        // to it.
        initComponents()
        initObservers()
    }

    private fun initComponents(){
        viewBinding.noteList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        viewBinding.noteList.adapter = noteAdapter
    }

    private fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {

            }
        }

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and never
        // touches a stale binding; a null resource or status falls through to else and leaves the
        // UI unchanged.
        vm.chapterLectureQuestionDetails.observe(viewLifecycleOwner){
            when(it?.status){
                Resource.Status.SUCCESS -> {
                    viewBinding.pb.visibility = View.GONE
                    // When fileContents is null, only the progress bar is hidden and the empty
                    // text keeps the GONE state set by LOADING.
                    it?.data?.fileContents?.let {list->
                        noteAdapter.addData(list)
                        if(list.isNotEmpty()) {
                            viewBinding.tvEmptyNote.visibility = View.GONE
                        }else{
                            viewBinding.tvEmptyNote.visibility = View.VISIBLE
                        }
                    }
                }
                Resource.Status.ERROR -> {
                    viewBinding.tvEmptyNote.visibility = View.VISIBLE
                    viewBinding.pb.visibility = View.GONE
                }
                Resource.Status.LOADING -> {
                    viewBinding.tvEmptyNote.visibility = View.GONE
                    viewBinding.pb.visibility = View.VISIBLE
                }
                else -> { }
            }
        }
    }

    override fun downloadNote(fileContent: FileContent) {

        this.fileContent = fileContent
        // On API 29 and above the download starts at once; below that, both storage permissions
        // must be granted first.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadWithDownloadManager(fileContent)
        } else {
            Dexter.withContext(requireContext()).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(p0: MultiplePermissionsReport?) {
                    p0?.let {
                        // If any permission is denied, nothing further happens and no message is
                        // shown.
                        if (it.areAllPermissionsGranted()) {
                            downloadWithDownloadManager(fileContent)


                        }
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?) {

                   // Continues straight to the system prompt without showing any rationale to the
                   // user.
                   token?.continuePermissionRequest()

                }

            }).check()
        }
    }

    private fun downloadWithDownloadManager(fileContent: FileContent) {
        val url = "https://assets.courses.example/${fileContent.key}"
        // For a key such as "notes/ch1.pdf" this gives "pdf"; a key with no dot gives "", so the
        // name ends in a bare dot.
        val extension = fileContent.key.substringAfterLast('.', "")
        Log.e(TAG, "downloadWithDownloadManager: $url")
        // Spaces are stripped before sanitizing, e.g. a title of "Week 1 Notes" becomes
        // "Week1Notes" before sanitizeFileName and the extension are applied.
        fileName = "${fileContent.title.replace(" ", "").sanitizeFileName()}.$extension"

        // requireContext throws if the fragment is no longer attached when this runs.
        startDownload(AndroidDownloader(requireContext()), url, fileName, requireContext())

        Log.e(TAG, "downloadWithDownloadManager: ${DownloadCompleteReceiver.downloadId}")
        (activity as VideoNotesActivity).markAsComplete(fileContent._id)

    }

    /**
     * Read storage carries an empty rationale; only the write permission has explanatory text.
     */
    private fun requestStoragePermission(): Boolean {
        val permList = arrayListOf<Pair<String, String>>().apply {
            add(Pair.create(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.storage_permission_file_text)))
            add(Pair.create(Manifest.permission.READ_EXTERNAL_STORAGE,""))
        }
        return PermissionManager.requestMultiPermission(
            this.requireActivity(), permList, REQUEST_STORAGE_PERMISSION_KEY_INITIAL)
    }


    /**
     * The dialog is shown on the calling thread before the download coroutine starts, and only
     * COMPLETED or FAILED dismisses it; any other status leaves it open.
     */
    fun startDownload(downloader: AndroidDownloader, url: String, fileName: String, context: Context)
    {

        val builder = AlertDialog.Builder(requireContext())
        val view = layoutInflater.inflate(R.layout.dialog_progress0, null)
        builder.setView(view)
        builder.setCancelable(false) // Optional: prevents dismissing by tapping outside
        val dialog = builder.create()
        dialog.show()
        // Get references to views inside the inflated layout
        val progressBar = dialog.findViewById<ProgressBar>(R.id.progress_bar)
        val progressText = dialog.findViewById<TextView>(R.id.progress_text)


        // Runs in the fragment's own lifecycleScope, not the view's, on the IO dispatcher, so the
        // download is cancelled when the fragment is destroyed.
        lifecycleScope.launch (Dispatchers.IO){
            downloader.downloadFileWithProgress(url, fileName) { progress, status ->
                when(status){
                    AndroidDownloader.DownloadStatus.COMPLETED -> {
                        dialog.dismiss()
                        Toast.makeText(context, "Download Completed!", Toast.LENGTH_SHORT).show()
                    }
                    AndroidDownloader.DownloadStatus.FAILED -> {
                        dialog.dismiss()
                        Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show()
                    }
                    AndroidDownloader.DownloadStatus.DOWNLOADING -> {
                        progress?.let {
                            // Negative progress values are skipped; a value of 42 sets the bar to
                            // 42 and the text to "42%".
                            if(progress > -1){
                                progressBar?.progress = progress
                                progressText?.text = "$progress%"
                            }
                        }
                    }
                    else -> {}
                }
            }
        }

    }

    companion object{

        const val TAG = "Note Fragment"
        fun getTAG(): String = TAG

        /**
         * Logs and returns a fresh instance with no arguments bundle attached.
         */
        fun newInstance(): NoteFragment {
            Lg.i(getTAG()," $TAG newInstance ")
            return NoteFragment()
        }
    }




}
