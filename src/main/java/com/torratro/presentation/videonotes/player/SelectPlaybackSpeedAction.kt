package com.torratro.presentation.videonotes.player

import com.torratro.domain.models.old.SettingType

/** Selector action to open playback speed setting. */
fun selectPlaybackSpeedAction(activity: VideoPlayerActivity): () -> Unit = {
    activity.viewModel.updateSettingType(SettingType.PlaybackSpeed)
}
