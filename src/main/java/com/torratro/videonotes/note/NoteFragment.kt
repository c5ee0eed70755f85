/*
 * Lists the note files of the current chapter and downloads them into the public Downloads folder.
 * It shares VideoNotesActivityViewModel with its activity and observes
 * chapterLectureQuestionDetails, switching between the progress bar, the empty message and the
 * list according to the Resource status. A tap on a row reaches downloadNote through NoteAdapter.
 * On API 28 and below that call first goes through a storage-permission check. The file is then
 * queued with the system DownloadManager, and the activity is told to mark the note complete.
 */
package com.torratro.videonotes.note

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torratro.R
import com.torratro.databinding.NoteFragmentBinding
import com.torratro.helpers.PermissionManager
import com.torratro.model.FileContent
import com.torratro.model.Resource
import com.torratro.utils.C
import com.torratro.utils.Lg
import com.torratro.videonotes.VideoNotesActivity
import com.torratro.videonotes.VideoNotesActivityViewModel
import io.ktor.client.HttpClient

class NoteFragment:Fragment(),NoteAdapter.NoteInteractionListener {
    companion object {
        val TAG = "Note Fragment"
        // Factory method to create a new instance of NoteFragment
        fun newInstance(): NoteFragment {
            Lg.i(TAG, " " + TAG + " newInstance ")
            return NoteFragment()
        }
    }
    private lateinit var b:NoteFragmentBinding
    private lateinit var vm:VideoNotesActivityViewModel
    /**
     * Created with the fragment itself, which receives download taps through the
     * NoteInteractionListener interface.
     */
    private val noteAdapter=NoteAdapter(this)
    private val ktor=HttpClient()
    private val REQUEST_STORAGE_PERMISSION_KEY_INITIAL=1111
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the host activity, so this fragment sees the same
        // chapterLectureQuestionDetails instance as the activity.
        vm= ViewModelProvider(requireActivity()).get(VideoNotesActivityViewModel::class.java)
        b= NoteFragmentBinding.inflate(layoutInflater,container,false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponents()
        initObservers()
    }
    private fun initComponents(){
        b.noteList.layoutManager=LinearLayoutManager(requireActivity(),LinearLayoutManager.VERTICAL,false)
        b.noteList.adapter=noteAdapter
    }
    private fun initObservers(){
        // Tied to viewLifecycleOwner, so updates stop when the fragment's view is destroyed and
        // restart with a new view.
        vm.chapterLectureQuestionDetails.observe(viewLifecycleOwner){
            when(it?.status){
                // A SUCCESS whose data or fileContents is null only hides the progress bar and
                // leaves the list and empty message as they were.
                Resource.Status.SUCCESS -> {
                    b.pb.visibility=View.GONE
                    it.data?.fileContents?.let {
                         // The adapter receives every result, including an empty one, so items
                         // from an earlier load are replaced.
                         noteAdapter.addData(it)
                         if (it.isNotEmpty()){
                             b.tvEmptyNote.visibility=View.GONE
                         }
                        else{
                             b.tvEmptyNote.visibility=View.VISIBLE
                        }
                    }

                }
                Resource.Status.ERROR -> {
                    b.tvEmptyNote.visibility=View.VISIBLE
                    b.pb.visibility=View.GONE
                }
                Resource.Status.LOADING -> {
                    b.tvEmptyNote.visibility=View.GONE
                    b.pb.visibility=View.VISIBLE
                }
                else -> {}
            }
        }
    }

    override fun downloadNote(fileContent: FileContent) {
        Lg.i(TAG, " " + TAG + " downloadNote " +fileContent._id+" ")
        // Only API 28 and below ask for storage permission first. If it is not yet granted,
        // nothing is downloaded and the user has to tap again.
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.P){
            if(requestStoragePermission()){
                downloadWithDownloadManager(fileContent)
            }
        }else{
            downloadWithDownloadManager(fileContent)
        }
    }

    private fun downloadWithDownloadManager(fileContent: FileContent) {
        var downloadManager:DownloadManager?=null
        downloadManager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        val notes_url = Uri.parse(C.IMAGE_HOST_ADDRESS+fileContent.key)
        // Takes the text after the last dot of the key, for example "pdf" from "notes/a.pdf", or
        // an empty string when the key has no dot.
        val noteFileNameExtensionWithDot=fileContent.key.substringAfterLast(".","")
        Log.e(TAG, "downloadWithDownloadManager: "+notes_url, )

        val request = DownloadManager.Request(notes_url)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        // The saved name is the title, a dot and the extension; with an empty extension the name
        // ends in a bare dot.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,fileContent.title+"."+noteFileNameExtensionWithDot)

        // If the service lookup gave null, nothing is queued, and the download id that enqueue
        // returns is not kept.
        downloadManager?.enqueue(request)
        (activity as VideoNotesActivity).markAsComplete(fileContent._id)
    }

    /**
     * Asks for write and read storage together under request code 1111; downloadNote downloads
     * only when this returns true.
     */
    private fun requestStoragePermission():Boolean{
        val permissionPairList = ArrayList<androidx.core.util.Pair<String, String>>()
        permissionPairList.add(
            androidx.core.util.Pair.create(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,getString(R.string.storage_permission_file_text)))
        permissionPairList.add(
            androidx.core.util.Pair.create(
                Manifest.permission.READ_EXTERNAL_STORAGE,""))
        return PermissionManager.requestMultiPermission(requireActivity(),permissionPairList,REQUEST_STORAGE_PERMISSION_KEY_INITIAL)
    }
}
