/*
 * Sets a wave recorder's config to mono 16-bit PCM capture, for use where a WaveConfig setup
 * lambda is expected.
 */
package com.torratro.presentation.qa

import android.media.AudioFormat
import com.github.squti.androidwaverecorder.WaveConfig

object WaveConfigSetup : (WaveConfig) -> Unit {
    override fun invoke(config: WaveConfig) {
        config.channels = AudioFormat.CHANNEL_IN_MONO
        config.audioEncoding = AudioFormat.ENCODING_PCM_16BIT
    }
}
