/*
 * Plays one YouTube video full screen in a chromeless player and draws its own play, pause, skip
 * and seek controls over it. onCreate reads the video and course ids from the intent and starts
 * player initialization. onInitializationSuccess cues the video and attaches state and playback
 * listeners. Those listeners keep the play icon and controller visibility in step with the player.
 * A repeating main-thread runnable drives the time label and seek bar, and watched percentages are
 * stored per video id. Completion is reported to the server when the video ends.
 */
package com.torratro.videonotes

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.torratro.R
import com.torratro.api.Rester
import com.torratro.callback.SimpleCallback
import com.torratro.databinding.ActivityYoutubeBinding
import com.torratro.model.VideoContent
import com.torratro.utils.C
import com.torratro.utils.Lg
import com.torratro.utils.P
import com.torratro.utils.U
import com.torratro.videonotes.note.NoteFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class YoutubeActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener, SimpleCallback {
    companion object {
        internal const val TAG: String = "YoutubeActivity"

        /**
         * The seek bar and time label refresh every 250 ms, which is four times a second.
         */
        private const val SEEK_UPDATE_INTERVAL_IN_MILLIS =
            250L
    }

    private val seekHandler = Handler(Looper.getMainLooper())
    private lateinit var videoId : String
    // Updates the time label and seek bar from the player, then schedules itself again
    private val seekRunner = Runnable {
        player?.let {
            val currentTimeMillis = it.currentTimeMillis

            binding.tvCurTimeYtVideo.text = U.getSmallFormattedTime(currentTimeMillis / 1000)

            // The position is a whole percent of the duration. For example, 30000 ms into a 120000
            // ms video gives 30000*100/120000 = 25. A duration below 1 is treated as 1 so the
            // division cannot fail before the length is known.
            val newProgressLevel = currentTimeMillis * 100 / if (totalLength < 1) 1 else totalLength
            binding.seekBarYtVideo.progress = newProgressLevel
            // The runnable reposts itself, so the loop runs until onDestroy removes the handler's
            // callbacks. When player is null it does not repost, and the loop stops.
            runSeekChanger()
        } ?: Lg.e(TAG, "Seek-Runner : YoutubePlayer object is NULL !!!")
    }

    /**
     * Stays null until onInitializationSuccess, which is why every use goes through a null check.
     */
    private var player: YouTubePlayer? = null
    /**
     * Duration in milliseconds, read in configureSeekBar. It stays 0 until the player has reported
     * a duration.
     */
    private var totalLength: Int = 0


    private lateinit var binding: ActivityYoutubeBinding

    /**
     * Expects a Number of seconds; any other type makes the cast throw ClassCastException.
     */
    override fun callback(o: Any) {
        callback((o as Number).toInt())
    }

    /**
     * Runs from onCreate and again from onLoaded. The seek bar part only takes effect on the
     * second call, once the player exists.
     */
    private fun setupControls() {
        binding.ivPlayYtVideo.setOnClickListener {
            if (player?.isPlaying == true) pauseVideo(); else playVideo()
        }
        binding.ivForwardYtVideo.setOnClickListener { player?.seekRelativeMillis(10 * 1000) }
        binding.ivRewindYtVideo.setOnClickListener { player?.seekRelativeMillis(-10 * 1000) }

        configureSeekBar()
    }

    /**
     * Returns true when asked to hide and false when asked to show, whatever the visibility was
     * before the call.
     */
    private fun showController(isToShow: Boolean): Boolean {
        if (!isToShow) {
            if (binding.clControllerYtVideo.visibility == View.VISIBLE)
                binding.clControllerYtVideo.visibility = View.GONE
            return true
        }

        if (binding.clControllerYtVideo.visibility != View.VISIBLE)
            binding.clControllerYtVideo.visibility = View.VISIBLE

        return false
    }


    private lateinit var videoYoutubeId: String

    private fun pauseVideo() {
        player?.pause()
        binding.ivPlayYtVideo.setImageResource(R.drawable.ic_video_play)
    }

    private fun playVideo() {
        player?.play()
        binding.ivPlayYtVideo.setImageResource(R.drawable.ic_pause)
    }

    private fun configureSeekBar() {
        // In the onCreate call the player is still null, so the duration is read only once
        // onLoaded calls this again.
        if (player == null) return

        binding.tvCurTimeYtVideo.text = U.getSmallFormattedTime(0)
        totalLength = player?.durationMillis ?: 0
        binding.tvTotalTimeYtVideo.text = U.getSmallFormattedTime(totalLength / 1000)

        binding.seekBarYtVideo.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) { if(fromUser) {
                // Maps a percent back to milliseconds. For example, progress 25 on a 120000 ms
                // video seeks to 30000.
                val toSeekAt = totalLength * progress / 100
                Lg.w(TAG, "Progress achieved: $progress, seeking to millis: $toSeekAt")
                player?.seekToMillis(toSeekAt)
                // A drag by the user also updates the stored percentage for this video.
                setVideoProgress(progress)
            } }
            override fun onStartTrackingTouch(seekBar: SeekBar) { }
            override fun onStopTrackingTouch(seekBar: SeekBar) { }
        })

        runSeekChanger()
    }

    private fun runSeekChanger() {
        seekHandler.postDelayed(seekRunner, SEEK_UPDATE_INTERVAL_IN_MILLIS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = ActivityYoutubeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupControls()
        val bundle = intent.extras
        if (bundle != null) {
            // Initialization starts only when a VideoContent is present. Without it, videoId and
            // videoYoutubeId are never assigned.
            val model: VideoContent? = bundle.getParcelable("video_content")
            model?.let {
                Lg.i(TAG, " $TAG Received VideoContent ${model._id} with youtube id  ${model.youtubeId}")
                videoId = model._id
                videoYoutubeId = model.youtubeId
                // Initialization is asynchronous; the result arrives in onInitializationSuccess or
                // onInitializationFailure on this activity.
                binding.ypvVideoPlay.initialize(C.YAK, this)
            }
        }

        val courseIdString = intent.extras?.getString("video_course_id")
        Lg.i(TAG, " $TAG Received Course Id $courseIdString ")
        // A missing extra gives a null String, and toString() on it yields the text "null".
        courseId = courseIdString.toString()

        val subjectIdString = intent.extras?.getString("video_subject_id")
        Lg.i(TAG, " $TAG Received subject Id $subjectIdString ")
        subjectId = subjectIdString.toString()

        // Each touch-down flips the controller's visibility. Returning false leaves the event
        // unconsumed, so the player view still receives it.
        binding.ypvVideoPlay.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN)
                this@YoutubeActivity.showController(binding.clControllerYtVideo.visibility != View.VISIBLE)

            false
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // The seek loop is stopped first, so the runnable cannot run after the activity is gone.
        seekHandler.removeCallbacksAndMessages(null)
        setVideoProgress(binding.seekBarYtVideo.progress)
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        ytPlayer: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        Lg.i(TAG, "onInitializationSuccess: restored=" + wasRestored + ", loading video : " + videoYoutubeId)


        this.player = ytPlayer

        ytPlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
        // A restored player already holds its video, so cueVideo runs only on a fresh start.
        // Cueing loads the video without playing it.
        if (!wasRestored) {
            this.player?.cueVideo(videoYoutubeId)
        }

        this.player?.setPlayerStateChangeListener(object: YouTubePlayer.PlayerStateChangeListener {
            override fun onLoading() {
                showController(false)
            }

            override fun onLoaded(s: String) {
                Lg.d(TAG, "Youtube video onLoaded : $s")

                // Playback starts automatically as soon as the cued video has loaded.
                if(!this@YoutubeActivity.player!!.isPlaying) this@YoutubeActivity.player!!.play()
                // Now that the player is set, this call reads the real duration and starts the
                // seek loop.
                setupControls()
                showController(true)
            }

            override fun onAdStarted() {

            }

            override fun onVideoStarted() {

            }

            override fun onVideoEnded() {
                Lg.e(TAG,"Video Ended ")
                // At the end the activity reports completion and records the video as 100%
                // watched.
                markAsComplete(videoId)
                setVideoProgress(100)
            }

            override fun onError(errorReason: YouTubePlayer.ErrorReason) {
                Lg.e(TAG, "Error occurred: " + errorReason.name)

                // UNAUTHORIZED_OVERLAY and PLAYER_VIEW_NOT_VISIBLE leave the controller as it is;
                // every other error hides it.
                when(errorReason) {
                    YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY,
                    YouTubePlayer.ErrorReason.PLAYER_VIEW_NOT_VISIBLE -> {
                    }
                    else -> showController(false)
                }
            }
        })

        this.player?.setPlaybackEventListener(object : YouTubePlayer.PlaybackEventListener {
            override fun onPlaying() {
                // If the player reports playing but isPlaying is false, playVideo is called.
                // Otherwise only the icon is switched to pause.
                if(player != null && (this@YoutubeActivity.player == null || !this@YoutubeActivity.player!!.isPlaying))
                    playVideo()
                else if (player != null && this@YoutubeActivity.player!!.isPlaying)
                    binding.ivPlayYtVideo.setImageResource(R.drawable.ic_pause)
            }

            override fun onPaused() {
                // The controller reappears on pause only after more than 3000 ms of playback, so
                // an early pause leaves it as it was.
                if(player != null && this@YoutubeActivity.player!!.currentTimeMillis > 3000) showController(true)
                if(player != null && this@YoutubeActivity.player!!.isPlaying) pauseVideo()
                else binding.ivPlayYtVideo.setImageResource(R.drawable.ic_video_play)
            }

            override fun onStopped() {
                if(player != null && this@YoutubeActivity.player!!.currentTimeMillis > 3000) showController(true)
                if(player != null && this@YoutubeActivity.player!!.isPlaying) {
                    showController(true)
                    pauseVideo()
                }
                else binding.ivPlayYtVideo.setImageResource(R.drawable.ic_video_play)
            }

            override fun onBuffering(b: Boolean) {
                Log.d(TAG, "onBuffering: ")
            }

            override fun onSeekTo(i: Int) {
                Log.d(TAG, "onSeekTo: ")
            }
        })
    }

    /**
     * Takes a timestamp in seconds, so 90 seeks to 90000 ms. If the player throws
     * IllegalStateException, the player view is initialized again.
     */
    fun callback(ts: Int) {
        try {
            player?.seekToMillis(ts * 1000)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            binding.ypvVideoPlay.initialize(C.YAK, this)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, initializationResult: YouTubeInitializationResult?) {
        Lg.e(TAG, "onInitializationFailure: $initializationResult")
    }

    lateinit var courseId : String
    lateinit var subjectId : String

    /**
     * Runs on GlobalScope, so the request is not tied to the activity's lifetime. The arguments go
     * in the order id, courseId, subjectId, "video", and the response is only passed to Lg.i.
     */
    private fun markAsComplete(id: String) {

        GlobalScope.launch {
            Rester.execute(
                Rester.API.MARK_AS_COMPLETE, arrayOf<Any?>(id, courseId, subjectId, "video"),
                Rester.ResterPack(this@YoutubeActivity, { _, jsResponse, _ ->
                    Lg.i(NoteFragment.TAG, " $TAG MARK_AS_COMPLETE response  $jsResponse")
                })
            )
        }
    }

    /**
     * Reads the stored map, or starts from an empty HashMap, then overwrites this video's entry
     * and writes the whole map back.
     */
    private fun setVideoProgress(progress: Int) {
        val map = P.getVideoProgress(this) ?: HashMap()
        map[videoId] = progress
        P.setVideoProgress(this, map)
    }
}
