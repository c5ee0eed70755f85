/*
 * Holds the player screen's state as one immutable value. It covers available and selected
 * resolution and speed, which settings sheet is open, whether playback runs, and the URL and DRM
 * fields of a video.
 */
package com.torratro.presentation.videonotes.player

import com.torratro.domain.models.old.Resolution
import com.torratro.domain.models.old.SettingType
import com.torratro.domain.models.old.Speed

/**
 * By default there are no resolutions and none is selected, speed is Speed.One from Speed.speeds,
 * SettingType is None with the sheet hidden, and DRM is off.
 */
data class VideoPlayerUiState(
    val resolutions: List<Resolution> = emptyList(),
    val selectedResolution: Resolution? = null,

    val speeds: List<Speed> = Speed.speeds,
    val selectedSpeed: Speed = Speed.One,
    val settingType: SettingType = SettingType.None,
    val isShownSetting: Boolean = false,

    val isPlaying: Boolean = false,

    val isDrmEnabled: Boolean = false,

    val videoUrl: String = "",
    val endPoint: String = "",
    val contentId: String = "",
    val widevineToken: String = ""
)
