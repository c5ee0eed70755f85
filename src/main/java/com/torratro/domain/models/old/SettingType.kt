/*
 * Enumerates the setting kinds: none, quality and playback speed.
 */
package com.torratro.domain.models.old

enum class SettingType {
    None,
    Quality,
    PlaybackSpeed
}
