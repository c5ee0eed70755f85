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
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torratro.presentation.videonotes.player.components.VodPlayerView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.torratro.presentation.videonotes.player.components.ResolutionItem

/**
 * Displays the video player in landscape mode with a full-size VodPlayerView.
 *
 * @param playerWrapper A PlayerWrapper object containing the player instance
 * @param onSettingsClicked A callback function to be invoked when the settings button is clicked
 *
 * @see VodPlayerView
 * @see PlayerWrapper
 */
@Composable
fun LandscapeView(playerWrapper: PlayerWrapper, onSettingsClicked: () -> Unit) {
    // The Box fills the screen so the player view beneath it can take the full landscape area.
    Box(modifier = Modifier.fillMaxSize()) {
        // Settings clicks are passed straight through; this view holds no settings state of its
        // own.
        VodPlayerView(

            modifier = Modifier
                .fillMaxSize(),
            playerWrapper = playerWrapper,
            onSettingsClicked = onSettingsClicked
        )
    }
}

@AndroidEntryPoint(ComponentActivity::class)
class VideoPlayerActivity : Hilt_VideoPlayerActivity() {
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

/**
 * The activity's screen: the player, its watermark and the settings sheet (ContentLambda).
 */
@Composable
fun VideoPlayerActivity.VideoPlayerScreen(phoneNumberAndSid: String) {
    remember(phoneNumberAndSid) { ContentLambda(this, phoneNumberAndSid) }()
}

/**
 * The quality list of the settings sheet: a header whose close button goes back to the settings
 * menu, then one row per resolution; tapping a row selects it.
 */
fun LazyListScope.qualityItems(activity: VideoPlayerActivity, uiState: State<VideoPlayerUiState>) {
    item {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(
                onClick = selectNoneSettingAction(activity),
                content = ComposableSingletonsVideoPlayerActivityKt.lambda1
            )
            Text(text = "Quality", style = MaterialTheme.typography.titleLarge)
        }
    }
    items(uiState.value.resolutions) { item ->
        ResolutionItem(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { activity.viewModel.updateResolution(item) },
            resolution = item,
            selectedResolution = uiState.value.selectedResolution
        )
    }
}

/**
 * Header of the playback speed list; its close button goes back to the settings menu.
 */
@Composable
fun VideoPlayerActivity.playbackSpeedHeader() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(
            onClick = selectNoneSettingAction(this@playbackSpeedHeader),
            content = ComposableSingletonsVideoPlayerActivityKt.lambda2
        )
        Text(text = "Playback speed", style = MaterialTheme.typography.titleLarge)
    }
}
