/*
 * Wraps one MediaPlayer that plays audio from a url or a content Uri and publishes its progress as
 * a StateFlow. playSound resets the player, sets the source and prepares it asynchronously. The
 * prepared listener starts playback and launches a coroutine that, once a second while
 * isStartPlayer holds, copies the duration, position and formatted text into the flow. Completion
 * resets the player and posts a completed state. reset and requestStop clear isStartPlayer so the
 * polling loop ends.
 */
package com.torratro.helpers

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import com.torratro.domain.models.PlayerDuration
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RetinaMediaPlayer {
    private var isStartPlayer = false
    private var durationJob: Job? = null

    private val _playerDuration = MutableStateFlow(
        PlayerDuration()
    )
    val playerDuration: StateFlow<PlayerDuration>
        get() = _playerDuration.asStateFlow()

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val mediaPlayer = MediaPlayer()

    val isPlaying: Boolean
        get() = mediaPlayer.isPlaying

    init {
        mediaPlayer.apply {
            setOnPreparedListener {
                // Inside apply, start here and reset below resolve to the MediaPlayer's own
                // methods, not this class's.
                start()
                // Each completed preparation replaces the previous polling coroutine.
                startDurationInterval()
            }
            setOnCompletionListener {
                // Resetting only the MediaPlayer leaves isStartPlayer set, so polling goes on but
                // skips updates because the player no longer plays.
                reset()
                // The completed state replaces the whole value and drops the last duration and
                // position.
                _playerDuration.update {
                    PlayerDuration(isCompleted = true)
                }
            }
        }
    }


    private fun startDurationInterval() {
        durationJob?.cancel()
        durationJob = coroutineScope.launch(Dispatchers.IO) {
            // The flag is checked once a second, so the loop can end up to a second after it is
            // cleared.
            while (isStartPlayer) {
                if (isPlaying) {
                    _playerDuration.update {
                        it.copy(
                            duration = mediaPlayer.duration,
                            currentPosition = mediaPlayer.currentPosition,
                            isPlaying = true,
                            currentPositionText = "${formatTime(mediaPlayer.currentPosition)}/${
                                formatTime(mediaPlayer.duration)
                            }"
                        )
                    }
                }
                delay(1000)
            }
        }
    }

    fun playSound(url: String) {
        mediaPlayer.apply {
            // Resetting first allows a new source to be set from any state, including during
            // playback.
            reset()
            setDataSource(url)
            prepareAsync()
        }
        // The polling loop started on preparation runs only while this stays true.
        isStartPlayer = true
    }

    fun playSound(context: Context, uri: Uri) {
        mediaPlayer.apply {
            reset()
            setDataSource(context, uri)
            prepareAsync()
        }
        isStartPlayer = true
    }

    fun pauseResume() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        } else {
            mediaPlayer.start()
        }
    }

    fun requestStop() {
        try {
            mediaPlayer.stop()
            // Cleared only when stop succeeds; a stop that throws is logged and polling continues.
            isStartPlayer = false
        } catch (e: Exception) {
            Log.e("Player", "requestStop: ", e)
        }
    }

    fun reset() {
        try {
            mediaPlayer.reset()
            isStartPlayer = false
            _playerDuration.update {
                PlayerDuration()
            }
        } catch (e: Exception) {
            Log.e("Player", "reset: ", e)
        }
    }

    /**
     * Example: 3725000 ms is 3725 s, which gives 1 h, 2 min, 5 s and "01:02:05"; 65000 ms has no
     * hours and gives "01:05".
     */
    private fun formatTime(milliseconds: Int): String {
        val totalSeconds = milliseconds / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        return if (hours > 0) {
            String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
        }
    }
}
