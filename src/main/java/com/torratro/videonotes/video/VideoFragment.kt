/*
 * Shows the videos held by the activity's view model and fetches a YouTube thumbnail for each of
 * them. On each success it copies stored progress into the videos and fills in a missing YouTube
 * id from the URL. It then keys the videos by that id in `videoContentHashMap`.
 * `getVideoThumbnails` queries the YouTube Data API with those ids on a worker thread, writes the
 * thumbnail URLs into the same objects, and then gives the map's values to the adapter on the main
 * thread. `onCreateView` must set `vm` and `b` before `onViewCreated` wires the list and the
 * observer.
 */
package com.torratro.videonotes.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.JsonFactory
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.Video
import com.google.api.services.youtube.model.VideoListResponse
import com.torratro.R
import com.torratro.databinding.VideoFragmentBinding
import com.torratro.model.Resource
import com.torratro.model.VideoContent
import com.torratro.utils.C
import com.torratro.utils.Lg
import com.torratro.utils.P
import com.torratro.videonotes.VideoNotesActivity
import com.torratro.videonotes.VideoNotesActivityViewModel
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

class VideoFragment : Fragment(), VideoAdapter.VideoInteractionListener {
    companion object {
        val TAG: String = "VideoFragment"

        fun newInstance(): VideoFragment {
            Lg.i(TAG, " $TAG newInstance ")
            val videoFragment = VideoFragment()
            return videoFragment
        }
    }

    private lateinit var b: VideoFragmentBinding
    private lateinit var vm: VideoNotesActivityViewModel

    /**
     * Built when the fragment is constructed, with the fragment as click listener, so it lives as
     * long as the fragment rather than its view.
     */
    private val chapterAdapter: VideoAdapter = VideoAdapter(this)

    /**
     * Written on the main thread by the observer and read and updated on the worker thread; two
     * videos with the same YouTube id collapse to the last one.
     */
    private var videoContentHashMap: HashMap<String, VideoContent> = HashMap<String, VideoContent>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, so the data is shared with the hosting activity instead of being
        // owned by this fragment.
        vm = ViewModelProvider(requireActivity())[VideoNotesActivityViewModel::class.java]
        b = VideoFragmentBinding.inflate(layoutInflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponents()
        initObservers()
    }


    private fun initComponents() {
        b.videoList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        b.videoList.adapter = chapterAdapter

    }

    private fun initObservers() {
        // Tied to the view's lifecycle, so no updates reach a destroyed binding.
        vm.getChapterLectureQuestionDetails().observe(viewLifecycleOwner) { resource ->
            when (resource?.status) {
                Resource.Status.SUCCESS -> {
                    // Emptied on each success so videos from an earlier emission don't linger.
                    videoContentHashMap.clear()
                    resource.data?.videoContents?.let {

                        // update video progress
                        if (it.isNotEmpty()) {
                            val videoProgressHashMap: HashMap<String, Int> =
                                P.getVideoProgress(requireContext()) ?: HashMap()

                            for (video in it) {
                                if (videoProgressHashMap.containsKey(video._id)) {
                                    // The key was just checked, so the stored percentage replaces
                                    // the video's own value.
                                    video.progress = videoProgressHashMap.get(video._id)!!
                                }

                                // get youtube id
                                if (video.youtubeId.isEmpty()) {
                                    // A video with neither a YouTube id nor a URL gets no map
                                    // entry and is never shown.
                                    if (video.url.isNotEmpty()) {
                                        // Takes the text after "v=", stopping at the next "&" if
                                        // there is one, else the url's last path segment. For
                                        // "watch?t=5&v=abc123" this gives "abc123".
                                        val youtubeId =
                                            video.url.substringAfter("v=", video.url.substringAfterLast('/').substringBefore('?')).substringBefore('&')
                                        // Written back onto the video object, so later code and
                                        // the adapter see the derived id.
                                        video.youtubeId = youtubeId

                                        videoContentHashMap[video.youtubeId] = video
                                    }

                                } else {
                                    videoContentHashMap[video.youtubeId] = video

                                }
                            }

                            Lg.i(TAG, " $TAG Fetching video thumbnail for ${videoContentHashMap.keys} ")
                            // Called again on every SUCCESS emission; the map holds only this
                            // emission's entries.
                            getVideoThumbnails(videoContentHashMap.keys)
                            // The spinner stays visible until the thumbnail fetch posts its result
                            // back.
                            b.tvEmptyVideo.visibility = View.GONE
                        } else {
                            // no videos to review
                            b.pb.visibility = View.GONE
                            b.tvEmptyVideo.visibility = View.VISIBLE
                        }

                        // if no youtube id found
                        if (videoContentHashMap.isEmpty()) {
                            // Covers a non-empty list where no video produced an id, which leaves
                            // nothing to display.
                            b.pb.visibility = View.GONE
                            b.tvEmptyVideo.visibility = View.VISIBLE
                        }
                    }

                }

                // On failure the list keeps whatever it showed before, and the empty message
                // appears.
                Resource.Status.ERROR -> {
                    b.tvEmptyVideo.visibility = View.VISIBLE
                    b.pb.visibility = View.GONE
                }

                Resource.Status.LOADING -> {
                    b.tvEmptyVideo.visibility = View.GONE
                    b.pb.visibility = View.VISIBLE
                }

                else -> {}
            }
        }

    }

    /**
     * The cast throws `ClassCastException` if the fragment is hosted by any other activity.
     */
    override fun proceedWithVideo(videoContent: VideoContent) {
        Lg.i(TAG, " $TAG proceedWithVideo ${videoContent._id} ")
        (requireActivity() as VideoNotesActivity).goToVideoActivity(videoContent)
    }

    private fun getVideoThumbnails(videoIds: Set<String>) {

        // Fetched here, on the calling thread, because it needs the fragment's context.
        val mainExecutor = ContextCompat.getMainExecutor(requireContext())
        // A new single-thread executor is created on each call, and shut down once its task is in.
        val scheduledExecutorService: ScheduledExecutorService =
            Executors.newSingleThreadScheduledExecutor()

        // The network call runs here so the main thread is not blocked.
        scheduledExecutorService.execute {
            val jsonFactory: JsonFactory = GsonFactory()
            val transport: HttpTransport = AndroidHttp.newCompatibleTransport()
            // Passing null means no request initializer is applied to outgoing requests.
            var tube = YouTube.Builder(transport, jsonFactory, null)
                .setApplicationName(resources.getString(R.string.app_name)).build()
            try {
                // A single request covers every id in the set, with the part and fields taken from
                // constants.
                val videoListResponse: VideoListResponse =
                    tube.videos().list(listOf(C.YOUTUBE_VIDEOS_PART))
                        .setFields(C.YOUTUBE_VIDEOS_FIELDS).setKey(C.YAK).setId(videoIds.toList())
                        .execute()
                Lg.i(TAG, " $TAG videoListResponse $videoListResponse ")
                for (video: Video in videoListResponse.items) {
                    // Response items are matched back by id, and ids missing from the response
                    // keep their earlier thumbnail URL.
                    videoContentHashMap[video.id]?.let {
                        val thumbnail: String? = video.snippet.thumbnails.high.url
                        it.youtubeThumbnailUrl = thumbnail!!
                    }
                }


            } catch (ioe: IOException) {
                // Only I/O failures are caught, and the list is still delivered afterwards, so
                // Glide falls back to the placeholder.
                ioe.printStackTrace()
            }

            // Views and the adapter must be touched on the main thread; the list follows `HashMap`
            // order, not the server's order.
            mainExecutor.execute {
                b.pb.visibility = View.GONE
                chapterAdapter.addData(videoContentHashMap.values.toList())
            }

        }
        // `shutdown` still lets the task already submitted run to completion, after which the
        // thread ends.
        scheduledExecutorService.shutdown()
    }


}
