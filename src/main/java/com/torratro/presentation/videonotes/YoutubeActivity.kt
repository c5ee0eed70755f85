/*
 * Plays a YouTube video full screen with its own play, pause, skip and seek controls, and records
 * how far the viewer got. onCreate reads the video and course and subject ids from the intent
 * extras and starts player initialization. onInitializationSuccess stores the player, cues the
 * video and attaches listeners; when the video loads, the controls are wired and a main-thread
 * loop refreshes the seek bar every 250 ms. The seek bar works in percent of the duration.
 * Percentages are saved per video id through P, and the end of the video also sends a completion
 * request.
 */
package com.torratro.presentation.videonotes

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.torratro.R
import com.torratro.data.api.Rester
import com.torratro.data.util.callback.SimpleCallback
import com.torratro.databinding.ActivityYoutubeBinding
import com.torratro.domain.models.old.VideoContent
import com.torratro.domain.utils.C
import com.torratro.domain.utils.Lg
import com.torratro.domain.utils.P
import com.torratro.domain.utils.U
import com.torratro.presentation.videonotes.note.NoteFragment
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Besides the player callbacks, the activity is a SimpleCallback, so other code can hand it a
 * timestamp in seconds to jump to.
 */
class YoutubeActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener, SimpleCallback<Any?> {

    companion object {
        private val TAG: String = YoutubeActivity::class.java.simpleName
    }

    private lateinit var viewBinding: ActivityYoutubeBinding

    /**
     * Both video ids are assigned only when the intent carries a VideoContent; reading them before
     * that throws.
     */
    private lateinit var videoYoutubeId: String
    private lateinit var videoId: String
    /**
     * Always assigned in onCreate; a missing extra becomes the text "null" through toString on a
     * null String.
     */
    private lateinit var subjectId: String
    private lateinit var courseId: String
    private var player: YouTubePlayer? = null
    /**
     * Duration in milliseconds, read when the seek bar is configured; it stays 0 until then.
     */
    private var totalLength: Int = 0

    private val seekHandler = Handler(Looper.getMainLooper())
    /**
     * Polling loop: each run updates the time label and seek bar and then reposts itself, so it
     * only stops when onDestroy clears the handler or the player is null.
     */
    private val seekRunner = Runnable {
        if (player != null) {
            val millis = player!!.currentTimeMillis
            viewBinding.tvCurTimeYtVideo.text = U.getSmallFormattedTime(millis / 1000)
            // Percent played, with the divisor clamped to 1 while the duration is unknown; for
            // example 30000 ms of 120000 ms gives 25.
            val x = millis * 100 / if (totalLength < 1) 1 else totalLength
            viewBinding.seekBarYtVideo.progress = x
            runSeekChanger()
        } else {
            Lg.e(TAG, "Seek-Runner : YoutubePlayer object is NULL !!!")
        }
    }

    override fun callback(progress: Any?) {
        // Any non-Int argument throws ClassCastException here; an Int goes to callback(Int), which
        // reads it as seconds.
        callback(progress as Int)
    }

    /**
     * Runs twice: from onCreate, before a player exists, and again from onLoaded; each call
     * replaces the click listeners.
     */
    private fun setupControls() {
        viewBinding.ivPlayYtVideo.setOnClickListener {
            if (player != null && player?.isPlaying!!) {
                pauseVideo()
            } else {
                playVideo()
            }
        }
        viewBinding.ivForwardYtVideo.setOnClickListener {
            // Skips 10 000 ms forward; the rewind button below uses the same step backwards.
            player?.seekRelativeMillis(10000)
        }
        viewBinding.ivRewindYtVideo.setOnClickListener {
            player?.seekRelativeMillis(-10000)
        }
        configureSeekBar()
    }

    // [Note] Method to handle the visibility of Video Controls
    private fun showController(isToShow: Boolean): Boolean {
        // Returns true when the controls end up hidden and false when shown; no caller here uses
        // the result.
        if (!isToShow) {
            if (viewBinding.clControllerYtVideo.visibility == View.VISIBLE) {
                viewBinding.clControllerYtVideo.visibility = View.GONE
            }
            return true
        } else {
            if (viewBinding.clControllerYtVideo.visibility != View.VISIBLE) {
                viewBinding.clControllerYtVideo.visibility = View.VISIBLE
            }
            return false
        }
    }

    private fun pauseVideo() {
        player?.pause()
        viewBinding.ivPlayYtVideo.setImageResource(R.drawable.ic_video_play)
    }

    private fun playVideo() {
        player?.play()
        viewBinding.ivPlayYtVideo.setImageResource(R.drawable.ic_pause)
    }

    // [Note] Method to configure the seekBar progress
    private fun configureSeekBar() {
        // On the early call from onCreate the player is still null, so the seek bar is only wired
        // once onLoaded calls this again.
        if (player == null)
            return
        viewBinding.tvCurTimeYtVideo.text = U.getSmallFormattedTime(0)
        totalLength = player?.durationMillis ?: 0
        viewBinding.tvTotalTimeYtVideo.text = U.getSmallFormattedTime(totalLength / 1000)
        viewBinding.seekBarYtVideo.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Updates made by the polling loop are not from the user, so they neither seek nor
                // save progress.
                if (!fromUser)
                    return
                // Converts percent back to milliseconds; for example 40 percent of 200000 ms seeks
                // to 80000.
                val millis = totalLength * progress / 100
                Lg.w(TAG, "Progress achieved: $progress, seeking to millis: $millis")
                if (player != null) {
                    player?.seekToMillis(millis)
                }
                setVideoProgress(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

        })
        runSeekChanger()
    }

    // [Note] Schedules the next update of the seek bar and current time
    private fun runSeekChanger() {
        seekHandler.postDelayed(seekRunner, 250)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        viewBinding = ActivityYoutubeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setupControls()
        val intentDataObject = intent.extras?.getParcelable<VideoContent>("video_content")
        if (intentDataObject != null) {
            Lg.i(TAG, " $TAG Received VideoContent ${intentDataObject._id} with youtube id  ${intentDataObject.youtubeId}")
            videoId = intentDataObject._id
            videoYoutubeId = intentDataObject.youtubeId
            // The player view reports back through onInitializationSuccess or
            // onInitializationFailure; without the extra, no player is ever created.
            viewBinding.ypvVideoPlay.initialize(C.YAK, this)
        }
        val intentCourseDataObject = intent.extras?.getString("video_course_id")
        Lg.i(TAG, " $TAG Received Course Id $intentCourseDataObject ")
        courseId = intentCourseDataObject.toString()

        val intentSubjectDataObject = intent.extras?.getString("video_subject_id")
        Lg.i(TAG, " $TAG Received subject Id $intentSubjectDataObject ")
        subjectId = intentSubjectDataObject.toString()

        viewBinding.ypvVideoPlay.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Each touch-down flips the controls between shown and hidden; returning false
                // passes the touch on to the player view.
                showController(viewBinding.clControllerYtVideo.visibility != View.VISIBLE)
            }
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending polling run so it does not reschedule itself after the activity is
        // gone.
        seekHandler.removeCallbacksAndMessages(null)
        // The last seek bar percentage is saved under videoId. videoId is assigned only when the
        // intent carried a VideoContent; otherwise nothing is saved.
        if (::videoId.isInitialized)
            setVideoProgress(viewBinding.seekBarYtVideo.progress)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, ytPlayer: YouTubePlayer?, wasRestored: Boolean) {
        Lg.i(TAG, "onInitializationSuccess: restored=$wasRestored, loading video : $videoYoutubeId")
        player = ytPlayer
        player?.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
        // A restored player keeps its video, so the video is cued only on a fresh start; cueing
        // loads without playing.
        if (!wasRestored)
            player?.cueVideo(videoYoutubeId)
        player?.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
            override fun onLoading() {
                showController(false)
            }

            override fun onLoaded(id: String) {
                Lg.d(TAG, "Youtube video onLoaded : $id")
                // Playback begins here once the cued video has loaded.
                if (!player!!.isPlaying)
                    player!!.play()
                setupControls()
                showController(true)
            }

            override fun onAdStarted() {}

            override fun onVideoStarted() {}

            override fun onVideoEnded() {
                Lg.e(TAG, "Video Ended ")
                // On end the video is reported as complete and its saved progress is set to 100.
                markAsComplete(videoId)
                setVideoProgress(100)
            }

            override fun onError(reason: YouTubePlayer.ErrorReason) {
                Lg.e(TAG, "Error occurred: ${reason.name}")
                // These two reasons leave the controls as they are; any other error hides them.
                if (reason == YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY || reason == YouTubePlayer.ErrorReason.PLAYER_VIEW_NOT_VISIBLE) {
                    // ignore error
                } else
                    showController(false)
            }
        })
        player?.setPlaybackEventListener(object : YouTubePlayer.PlaybackEventListener {
            override fun onPlaying() {
                if (player != null) {
                    // If the player reports playing but isPlaying is false, playVideo is called to
                    // start it and set the pause icon; otherwise only the icon is updated.
                    if (player == null || !player?.isPlaying!!) {
                        playVideo()
                        return
                    }
                }
                if (player != null) {
                    if (player?.isPlaying!!) {
                        viewBinding.ivPlayYtVideo.setImageResource(R.drawable.ic_pause)
                    }
                }
            }

            override fun onPaused() {
                if (player != null) {
                    // Controls reappear on pause only after the first 3000 ms of the video.
                    if (player?.currentTimeMillis!! > 3000) {
                        showController(true)
                    }
                }
                if (player != null) {
                    if (player?.isPlaying!!) {
                        pauseVideo()
                        return
                    }
                }
                viewBinding.ivPlayYtVideo.setImageResource(R.drawable.ic_video_play)
            }

            override fun onStopped() {
                if (player != null) {
                    if (player?.currentTimeMillis!! > 3000) {
                        showController(true)
                    }
                }
                if (player != null) {
                    // When the player still reports playing after a stop, the controls are shown
                    // and playback is paused.
                    if (player?.isPlaying!!) {
                        showController(true)
                        pauseVideo()
                        return
                    }
                }
                viewBinding.ivPlayYtVideo.setImageResource(R.drawable.ic_video_play)
            }

            override fun onBuffering(buffering: Boolean) {
                Lg.d(TAG, "onBuffering: ")
            }

            override fun onSeekTo(newPositionMs: Int) {}

        })
    }

    fun callback(ts: Int) {
        try {
            if (player != null) {

                player?.let {
                    // The timestamp is in seconds; 90 seeks to 90000 ms.
                    player!!.seekToMillis(ts * 1000)
                }

            }

        } catch (vex: IllegalStateException) {
            vex.printStackTrace()
            // If the player throws IllegalStateException, the view is initialized again with the
            // same key, and onInitializationSuccess sets up a new player.
            viewBinding.ypvVideoPlay.initialize(
                C.YAK,
                this@YoutubeActivity
            )
        }

    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, initializationResult: YouTubeInitializationResult?) {
        Lg.e(TAG, "onInitializationFailure: $initializationResult")
    }

    // [Note] Method to mark complete the video
    private fun markAsComplete(_id: String) {
        // Runs in GlobalScope, sending the video, course and subject ids with the type "video";
        // the response is only logged.
        GlobalScope.launch {
            Rester.execute(
                Rester.API.MARK_AS_COMPLETE,
                arrayOf(_id, courseId, subjectId, "video"),
                Rester.ResterPack(
                    this@YoutubeActivity,
                    { _, response, _ ->
                        Lg.i(NoteFragment.TAG, " $TAG MARK_AS_COMPLETE response  $response")
                    })
            )
        }
    }

    private fun setVideoProgress(progress: Int) {
        // Read-modify-write of the stored map keyed by video id, starting a new map when none is
        // stored; a later value for the same id overwrites the earlier one.
        val progresses = P.getVideoProgress(this) ?: hashMapOf()
        progresses[videoId] = progress
        P.setVideoProgress(this, progresses)
    }

}
