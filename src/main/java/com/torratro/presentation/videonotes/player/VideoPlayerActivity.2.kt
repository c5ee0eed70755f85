package com.torratro.presentation.videonotes.player

import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.activity.viewModels
import com.torratro.domain.models.old.VideoContent
import com.torratro.domain.utils.P
import com.torratro.presentation.theme.TorraTroTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoPlayerActivity : ComponentActivity() {
    val viewModel: VideoPlayerViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate so the window is set up before any content
        // is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        // Configure the behavior of the hidden system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // System bars start hidden for full-screen playback; a swipe shows them only transiently
        // and they hide again.
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        val username = P.getUsername(applicationContext)
        val sid = P.getSid(applicationContext)
        // The username and sid are joined on two lines into one string that the screen receives as
        // a single value.
        val phoneNumberAndSid = "$username\n$sid"

        if(intent.hasExtra("video_content")){
            // API 33 added the typed getParcelableExtra; older versions need the deprecated
            // untyped call and a cast.
            val videoContent: VideoContent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("video_content", VideoContent::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("video_content") as VideoContent?
            }

            val videoUrl = videoContent?.url ?: ""
            // With no content this falls back to an empty string rather than a boolean, so the
            // value passed on is not always a Boolean.
            val isDrmEnabled = videoContent?.isDrmEnabled ?: ""

            Log.e("VideoPlayer", "onCreate: $isDrmEnabled", )

            // A missing or blank URL leaves the view model untouched, and the screen is still
            // shown.
            if (videoUrl.isNotBlank()) {
                viewModel.updateVideoUrl(videoUrl, isDrmEnabled)
            }
        }

        setContent {
            TorraTroTheme  {
                VideoPlayerScreen(phoneNumberAndSid)
            }
        }


    }
}
