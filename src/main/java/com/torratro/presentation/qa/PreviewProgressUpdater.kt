/*
 * Redraws an audio preview from a PlayerDuration. It moves the fragment's shared progress bar,
 * writes the position text into the TextView given at construction, and swaps the play or pause
 * icon in the given ImageView through Coil.
 */
package com.torratro.presentation.qa

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import coil.Coil
import coil.request.ImageRequest
import com.torratro.R
import com.torratro.domain.models.PlayerDuration

internal class PreviewProgressUpdater(
    private val fragment: EditQuestionFragment,
    private val tvProgress: TextView,
    private val ivPlayIcon: ImageView,
) {
    fun update(duration: PlayerDuration) {
        Log.e(QASectionFragment.TAG, "balloonInit: ${duration.currentPositionText}")
        fragment.progressBar.progress = duration.currentPosition
        val text = duration.currentPositionText
        // An empty position text shows a zero placeholder instead of a blank label.
        tvProgress.text = text.ifEmpty { "00:00 / 00:00" }
        fragment.progressBar.progress = duration.currentPosition
        fragment.progressBar.max = duration.duration
        // While playing, the pause icon is shown; otherwise, the play icon is shown.
        val icon = if (duration.isPlaying) R.drawable.ic_pause_circle_qa else R.drawable.ic_play_circle_qa
        // Coil loads the drawable asynchronously, so the icon can change a moment after the text
        // and the bar have updated.
        Coil.imageLoader(ivPlayIcon.context).enqueue(
            ImageRequest
                .Builder(ivPlayIcon.context)
                .data(icon)
                .target(ivPlayIcon)
                .build(),
        )
    }
}
