/*
 * Drives a media3 video player for a lecture screen. updateVideoUrl turns an end point into a
 * stream URL. For DRM streams it first fetches a Widevine token from the repository, and only then
 * does playVideo build a DASH source; plain streams go straight to an HLS source. Both paths fetch
 * data through a ResolvingDataSource backed by the shared resolver, whose timer starts on each
 * load and stops in stopTimer. All screen state lives in one VideoPlayerUiState in a StateFlow,
 * replaced by copies on track changes, resolution or speed choices and settings toggles.
 */
package com.torratro.presentation.videonotes.player

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.google.gson.Gson
import com.torratro.data.api.Rester
import com.torratro.domain.models.WidevineToken
import com.torratro.domain.models.old.Resolution
import com.torratro.domain.models.old.SettingType
import com.torratro.domain.models.old.Speed
import com.torratro.domain.repositories.RetinaRepository
import com.torratro.domain.utils.P
import com.torratro.helpers.ResolverImpl
import com.torratro.presentation.videonotes.player.components.generateResolutions
import com.torratro.utilities.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class VideoPlayerViewModel @Inject constructor(
    private val application: Application,
    private val repository: RetinaRepository,
    private val player: ExoPlayer,
    private val trackSelector: DefaultTrackSelector,
) : AndroidViewModel(application) {

    /**
     * Only this class writes state, and every change goes through update with copy, so collectors
     * of uiState always see whole snapshots.
     */
    private val _uiState: MutableStateFlow<VideoPlayerUiState> =
        MutableStateFlow(VideoPlayerUiState())
    val uiState: StateFlow<VideoPlayerUiState> get() = _uiState.asStateFlow()

    /**
     * Created on first access and wraps the same injected player instance that this view model
     * drives.
     */
    val playerWrapper by lazy { PlayerWrapper(player) }

    private val resolver: ResolverImpl by lazy {
        // Built once, on first use, with the end point held in state at that moment.
        // updateVideoUrl writes the new end point before touching resolver, so the first load
        // supplies it, but later calls with another end point keep the first one.
        ResolverImpl(Rester.provideLectureService(application.applicationContext), uiState.value.endPoint)
    }

    override fun onCleared() {
        super.onCleared()
        // The player is injected yet released here, so it must not be used once this view model is
        // cleared.
        player.release()
        Log.e("VideoPlayerView", "onCleared: ")
    }


    fun updateVideoUrl(endPoint: String, drmVersion: String) {
        // Only the exact string "1" selects the DRM path; any other value, including an empty one,
        // plays as plain HLS.
        val isDrm = drmVersion == "1"
        Log.e("VideoPlayerView", "updateVideoUrl: $drmVersion")
        if (isDrm) {
            // The content id is the folder that holds the manifest; DRM streams are served as DASH.
            val split = endPoint.split("/")
            // For "a/b/lesson/master.m3u8" the split has four parts and the id is "lesson"; an end
            // point with no slash yields the whole string.
            val contentId = if (split.size >= 2) split[split.size - 2] else split.last()
            // Every "m3u8" in the end point is replaced with "mpd", so "a/lesson/master.m3u8" is
            // requested as "a/lesson/master.mpd" on the stream host.
            val videoUrl = if (endPoint.endsWith("m3u8")) {
                "https://streams.videohost.example/".plus(endPoint.replace("m3u8", "mpd"))
            } else {
                "https://streams.videohost.example/".plus(endPoint)
            }
            Log.e("PlayerViewModel", "updateVideoUrl: $contentId, $videoUrl")
            _uiState.update {
                it.copy(
                    isDrmEnabled = true,
                    videoUrl = videoUrl,
                    endPoint = endPoint,
                    contentId = contentId
                )
            }
            resolver.startTimer()
            // Playback waits for the token, because playVideo is called from the token callback
            // rather than here.
            getWidevineToken()
        } else {
            val videoUrl = "https://streams.videohost.example/".plus(endPoint)
            _uiState.update {
                it.copy(
                    isDrmEnabled = false,
                    videoUrl = videoUrl,
                    endPoint = endPoint
                )
            }
            resolver.startTimer()
            // Plain streams need no license, so playback starts at once.
            playVideo()
        }
    }

    private fun getWidevineToken() {
        viewModelScope.launch {
            // The user id is the stored username with a "student-" prefix, and the content id
            // comes from the state set just before this launch.
            val params = mapOf(
                "userId" to "student-" + P.getUsername(application.applicationContext),
                "contentId" to uiState.value.contentId,
                "platform" to "widevine"
            )
            Log.e("PlayerViewModel", "getWidevineToken: ${Gson().toJson(params)}")
            repository.getWidevineToken(params).also {
                // On failure the error is only logged and playVideo is never reached, so the DRM
                // stream stays unloaded.
                if (it is Resource.Failure) {
                    Log.e("PlayerViewModel", "getWidevineToken: ${it.error}, ${it.message}")
                } else if (it is Resource.Success) {
                    val token = it.data as WidevineToken
                    _uiState.update { state -> state.copy(widevineToken = token.widevineToken) }
                    Log.e("PlayerViewModel", "getWidevineToken: received")
                    playVideo()
                }
            }
        }
    }

    private fun playVideo() {
        player.clearMediaItems()
        player.prepare()
        player.addListener(object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                super.onTracksChanged(tracks)
                // The list is filled from the first track change that finds it empty, with its
                // first entry preselected; later track changes leave it as it is.
                if (uiState.value.resolutions.isEmpty()) {
                    val resolutions = tracks.generateResolutions(uiState.value.videoUrl)
                    _uiState.update {
                        it.copy(
                            resolutions = resolutions,
                            selectedResolution = resolutions.first()
                        )
                    }
                }
            }
        })
        // Requests from both source types pass through the resolver, which can rewrite each data
        // spec before the HTTP source opens it.
        val dataSourceFactory: DataSource.Factory = ResolvingDataSource.Factory(
            DefaultHttpDataSource.Factory(),
            resolver
        )
        val videoUrl = uiState.value.videoUrl
        if (uiState.value.isDrmEnabled) {
            // The license request carries the token stored by getWidevineToken in a custom header,
            // so this branch relies on that token already being in state.
            val drmRequestHeaders = mapOf("pallycon-customdata-v2" to (uiState.value.widevineToken))
            val mediaItem =
                MediaItem.Builder().setUri(Uri.parse(videoUrl)).setDrmConfiguration(
                    MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                        .setLicenseUri("https://license-global.pallycon.com/ri/licenseManager.do").setMultiSession(true)
                        .setLicenseRequestHeaders(drmRequestHeaders)
                        .build()
                ).build()
            val dashMediaSource = DashMediaSource.Factory(
                dataSourceFactory
            ).createMediaSource(mediaItem)
            player.setMediaSource(dashMediaSource)
        } else {
            val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
            val hlsMediaSource = HlsMediaSource.Factory(
                dataSourceFactory
            ).setAllowChunklessPreparation(true).createMediaSource(mediaItem)
            player.setMediaSource(hlsMediaSource)
        }
        player.playWhenReady = true
        player.play()
    }

    /**
     * Stops the resolver's timer and halts playback but keeps the player, so a later
     * updateVideoUrl can load again.
     */
    fun stopTimer() {
        resolver.stopTimer()
        player.stop()
    }

    fun updateResolution(resolution: Resolution) {
        // Caps the selector at the chosen width, height and bitrate, so the player picks the best
        // track within those limits rather than being pinned to one track.
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setMaxVideoSize(resolution.width, resolution.height)
                .setMaxVideoBitrate(resolution.bitrate)
                .build() as TrackSelectionParameters
        )
        // Choosing a resolution also closes the settings panel and resets its page to None.
        _uiState.update {
            it.copy(
                selectedResolution = resolution,
                settingType = SettingType.None,
                isShownSetting = false
            )
        }
    }

    fun updateSpeed(speed: Speed) {
        _uiState.update {
            it.copy(
                selectedSpeed = speed,
                settingType = SettingType.None,
                isShownSetting = false
            )
        }
        // A single-argument PlaybackParameters changes only the rate and leaves pitch at its
        // default.
        player.playbackParameters = PlaybackParameters(speed.speed)
    }

    fun showSettings() {
        _uiState.update {
            it.copy(isShownSetting = true)
        }
    }

    fun hideSettings() {
        _uiState.update {
            it.copy(isShownSetting = false)
        }
    }

    /**
     * Picks which settings page shows but does not open the panel; showSettings does that.
     */
    fun updateSettingType(type: SettingType) {
        _uiState.update {
            it.copy(settingType = type)
        }
    }
}
