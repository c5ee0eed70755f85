/*
 * Shows a vertical list of video entries taken from the activity-scoped view model's
 * chapterLectureQuestionDetails LiveData. On each successful emission it copies stored progress
 * into each entry, derives a YouTube id from the url when none is set, and keys the entries by
 * that id in videoContentHashMap. It then asks the YouTube Data API, on a background thread, for
 * thumbnails, writes them into the same map and hands the map's values to the adapter on the main
 * thread. Loading, error and empty states switch the progress bar and the empty label, and taps on
 * an entry go to the hosting VideoNotesActivity.
 */
package com.torratro.presentation.videonotes.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.Video
import com.google.api.services.youtube.model.VideoListResponse
import com.torratro.R
import com.torratro.databinding.VideoFragmentBinding
import com.torratro.domain.models.old.Resource
import com.torratro.domain.models.old.VideoContent
import com.torratro.domain.utils.C
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.presentation.videonotes.VideoNotesActivity
import com.torratro.presentation.videonotes.VideoNotesActivityViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Hilt generates Hilt_VideoFragment as the injecting base class; the annotation's argument names
 * the real superclass, Fragment.
 */
@AndroidEntryPoint(Fragment::class)
class VideoFragment : Hilt_VideoFragment(), VideoAdapter.VideoInteractionListener {

    /**
     * Built once per fragment instance with this fragment as its listener, so the same adapter is
     * reattached to the list whenever the view is recreated.
     */
    private val chapterAdapter: VideoAdapter = VideoAdapter(this)
    /**
     * Refilled on each SUCCESS emission, so the adapter gets only the latest contents.
     */
    private var videoContentHashMap = HashMap<String, VideoContent>()
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var videoBinding: VideoFragmentBinding
    private lateinit var vm: VideoNotesActivityViewModel

    companion object {
        val TAG = "VideoFragment"
        fun newInstance(): VideoFragment {
            Lg.i(TAG, " $TAG newInstance ")
            return VideoFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, so this fragment shares one view model instance with the
        // activity and anything else that asks for it the same way.
        vm = ViewModelProvider(requireActivity())[VideoNotesActivityViewModel::class.java]
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        videoBinding = VideoFragmentBinding.inflate(layoutInflater,container,false)
        return videoBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before the observer is registered, so every emission handled by
        // initObservers finds the list ready.
        initComponents()
        initObservers()
    }

    private fun initComponents(){
        videoBinding.videoList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        videoBinding.videoList.adapter = chapterAdapter
    }

    private fun initObservers(){

        // Bound to the view lifecycle, so the observer goes away with the view, and a recreated
        // view receives the latest value again.
        vm.chapterLectureQuestionDetails.observe(viewLifecycleOwner) {
            // A null emission or status falls through to the empty else branch and leaves the
            // screen as it is.
            when (it?.status) {
                Resource.Status.SUCCESS -> {
                    videoContentHashMap.clear()
                    val videoContents = it.data?.videoContents
                    if (videoContents != null) {
                        if(videoContents.isNotEmpty()) {
                            // An empty map stands in when getVideoProgress returns null, so no
                            // entry gets progress.
                            val currentVideoProgressHashMap = P.getVideoProgress(requireContext()) ?: HashMap()
                            for (videoContent in videoContents) {
                                if (currentVideoProgressHashMap.containsKey(videoContent._id)) {
                                    videoContent.progress = currentVideoProgressHashMap[videoContent._id]!!
                                }
                                if (videoContent.youtubeId.isEmpty()){
                                    // An entry with neither a youtubeId nor a url is skipped: it
                                    // never enters the map and is not shown.
                                    if(videoContent.url.isEmpty()) continue
                                    // Take the id from the url's "v=" parameter, up to the next "&" if any,
                                    // else from the url's last path segment
                                    if (videoContent.url.indexOf("&") == -1) {
                                        // With no "&", for example a url ending in /watch?v=abc,
                                        // the id is abc; a url ending in /xyz?si=q has no "v=", so
                                        // the fallback gives xyz.
                                        videoContent.youtubeId = videoContent.url.substringAfter("v=", videoContent.url.substringAfterLast('/').substringBefore('?'))
                                    } else {
                                        // For a url ending in /watch?v=abc&t=10, substringAfter
                                        // gives abc&t=10 and cutting at "&" leaves abc.
                                        videoContent.youtubeId = videoContent.url.substringAfter("v=", videoContent.url.substringAfterLast('/').substringBefore('?')).substringBefore('&')
                                    }
                                    // Keying by id means a later entry with the same id replaces
                                    // an earlier one, giving one row per id.
                                    videoContentHashMap[videoContent.youtubeId] = videoContent
                                }
                                else {
                                    videoContentHashMap[videoContent.youtubeId] =  videoContent
                                }

                            }
                            Lg.i(TAG, " $TAG Fetching video thumbnail for ${videoContentHashMap.keys} ")
                            // The progress bar stays visible here; only the thumbnail task's
                            // main-thread step hides it.
                            getVideoThumbnails(videoIds = videoContentHashMap.keys)
                            videoBinding.tvEmptyVideo.visibility = View.GONE
                        }
                        else{
                            videoBinding.pb.visibility = View.GONE
                            videoBinding.tvEmptyVideo.visibility = View.VISIBLE

                        }
                        // Also reached when the list had entries but every one was skipped, so the
                        // map is empty even though a thumbnail request was already started with no
                        // ids.
                        if(videoContentHashMap.isEmpty()){
                            videoBinding.pb.visibility = View.GONE
                            videoBinding.tvEmptyVideo.visibility = View.VISIBLE

                        }
                    }
                }
                Resource.Status.ERROR -> {
                    videoBinding.tvEmptyVideo.visibility = View.VISIBLE
                    videoBinding.pb.visibility = View.GONE
                }
                Resource.Status.LOADING -> {
                    videoBinding.tvEmptyVideo.visibility = View.GONE
                    videoBinding.pb.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    /**
     * The cast needs the host activity to be a VideoNotesActivity; any other host throws
     * ClassCastException.
     */
    override fun proceedWithVideo(videoContent: VideoContent) {
        Lg.i(TAG, " $TAG proceedWithVideo $videoContent ")
        (requireActivity() as VideoNotesActivity).goToVideoActivity(videoContent)
    }


    private fun getVideoThumbnails(videoIds: Set<String>) {
        val mainExecutor: Executor = ContextCompat.getMainExecutor(requireContext())
        // A new single-thread executor is created on every call, runs this one task and is shut down.
        val backgroundExecutor = Executors.newSingleThreadScheduledExecutor()
        backgroundExecutor.execute {
            val jsonFactory = GsonFactory()
            val httpTransport = AndroidHttp.newCompatibleTransport()
            // A fresh client with no request initializer is built for each call, named with the
            // app_name string.
            val youtubeService = YouTube.Builder(httpTransport, jsonFactory, null).setApplicationName(resources.getString(R.string.app_name)).build()
            try {
                // All collected ids go into one videos.list request, limited by the part and
                // fields constants.
                val videosRequest: YouTube.Videos.List = youtubeService
                    .videos()
                    .list(listOf(C.YOUTUBE_VIDEOS_PART))
                    .setFields(C.YOUTUBE_VIDEOS_FIELDS)
                    .setKey(C.YAK)
                    .setId(videoIds.toList())
                // Blocks this background thread until the response arrives; an IOException jumps
                // to the catch below.
                val videoListResponse: VideoListResponse = videosRequest.execute()
                Lg.i(TAG, " $TAG videoListResponse $videoListResponse ")
                val videoList: List<Video> = videoListResponse.items
                for (video in videoList){
                    // Matched by the same id used as the map key; returned videos whose ids are
                    // not in the map are ignored.
                    val videoContent = videoContentHashMap[video.id]
                    if(videoContent != null){
                        videoContent.youtubeThumbnailUrl = video.snippet.thumbnails.high.url
                    }
                }
            } catch (e: IOException) {
                // On failure the entries keep whatever thumbnail url they had, and the main-thread
                // step below still runs.
                e.printStackTrace()
            }
            // Runs whether or not the request succeeded, and passes the values in HashMap
            // iteration order, which need not match the order of videoContents.
            mainExecutor.execute {
                videoBinding.pb.visibility = View.GONE
                chapterAdapter.addData(videoContentHashMap.values.toList())
            }
        }
        // shutdown does not block: the task already submitted still runs, and the thread ends
        // after it.
        backgroundExecutor.shutdown()
    }


}
