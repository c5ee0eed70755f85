/*
 * Updates the audio preview UI for each PlayerDuration: the progress bar's position and max, the
 * elapsed-time label and the play/pause icon. It reads the playing state from the fragment's
 * qaSectionViewModel.musicPlayer.
 */
package com.torratro.presentation.qa

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import coil.load
import com.torratro.R
import com.torratro.domain.models.PlayerDuration

internal class PreviewDurationCollector(
    private val fragment: QANewFragment,
    private val tvProgress: TextView,
    private val ivPlayIcon: ImageView
) {

    suspend operator fun invoke(value: PlayerDuration) {


        Log.e(QASectionFragment.TAG, "balloonInit: ${value.currentPositionText}")
        fragment.progressBar.progress = value.currentPosition
        if (fragment.qaSectionViewModel.musicPlayer.isPlaying) {
            // The label changes only while the player is playing, so a paused preview keeps its
            // last text; an empty position text shows 00:00 / 00:00.
            tvProgress.text =
                value.currentPositionText.ifEmpty { "00:00 / 00:00" }
        }
        fragment.progressBar.progress = value.currentPosition
        fragment.progressBar.max = value.duration

        // The icon follows value.isPlaying, not the player state checked above.
        ivPlayIcon.load(
            if (value.isPlaying) R.drawable.ic_pause_circle_qa else R.drawable.ic_play_circle_qa
        )
    }
}
