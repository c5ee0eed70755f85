/*
 * Plays one YouTube video full screen. onCreate reads a parcelable VideoContent and course and
 * subject ids from the launching intent, hides the system bars, and registers a listener that
 * loads the video once the embedded player reports it is ready. The player view is added as a
 * lifecycle observer, so it follows the activity's own lifecycle. onStart reapplies immersive
 * flags each time the activity returns to the front. onConfigurationChanged makes the player fill
 * its parent in landscape or wrap its content in portrait.
 */
package com.torratro.presentation.videonotes

import com.torratro.presentation.BaseActivity
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.torratro.databinding.ActivityYoutubeIframeBinding
import com.torratro.domain.models.old.VideoContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class YoutubeIframeActivity : Hilt_YoutubeIframeActivity() {

    companion object {

        private const val TAG = "YoutubeIframeActivity"

    }

    private var videoId: String? = null

    private lateinit var youtubeId: String

    private lateinit var courseId: String

    private lateinit var subjectId: String

    private lateinit var binding: ActivityYoutubeIframeBinding

    /**
     * Reads the lateinit binding, so any call before onCreate assigns it throws; that is why
     * inflation is the first step in onCreate, ahead of super.onCreate.
     */
    override fun getLayoutResId(): ConstraintLayout = binding.root

    @Suppress("deprecation")
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityYoutubeIframeBinding.inflate(layoutInflater)

        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)

        // Lets the layout draw behind the system bars, so hiding them below frees the whole screen
        // for the player.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())

        // Hidden bars come back briefly after a swipe from a screen edge and then hide again on
        // their own.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        if (intent.hasExtra("video_content")) {
            // Android 13 added the typed getParcelableExtra; older versions only have the
            // deprecated untyped form.
            val videoContent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("video_content", VideoContent::class.java)
            } else @Suppress("DEPRECATION")
            intent.getParcelableExtra<VideoContent>("video_content")
            if (videoContent != null) {
                videoId = videoContent._id
                youtubeId = videoContent.youtubeId
            }
        }

        // A missing extra gives a null String?, which toString turns into the text "null", so
        // these lateinit fields are always assigned.
        courseId = intent.extras?.getString("video_course_id").toString()

        subjectId = intent.extras?.getString("video_subject_id").toString()

        lifecycle.addObserver(binding.youtubePlayerView)

        binding.youtubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {

            override fun onReady(youTubePlayer: YouTubePlayer) {
                // youtubeId is set only when a non-null "video_content" extra was found; without
                // it the lateinit field was never assigned and no video is loaded.
                if (this@YoutubeIframeActivity::youtubeId.isInitialized) {
                    youTubePlayer.loadVideo(youtubeId, 0f)
                }
            }

        })

    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back from the background puts the player back into
        // immersive mode with the navigation bar hidden.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig)

        // Orientations other than landscape and portrait leave the player's size as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.youtubePlayerView.matchParent()
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.youtubePlayerView.wrapContent()
        }

    }

}
