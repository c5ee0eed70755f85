/*
 * Sets a WaveConfig to record one channel of 16-bit PCM; sample rate and other fields keep
 * whatever the config already holds.
 */
package com.torratro.presentation.qa

import android.media.AudioFormat
import com.github.squti.androidwaverecorder.WaveConfig

object RecordingWaveConfig : (WaveConfig) -> Unit {
    override fun invoke(config: WaveConfig) {
        config.apply {
            channels = AudioFormat.CHANNEL_IN_MONO
            audioEncoding = AudioFormat.ENCODING_PCM_16BIT
        }
    }
}
