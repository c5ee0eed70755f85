/*
 * Sets the wave recorder's WaveConfig to single-channel 16-bit PCM capture and leaves its other
 * settings as they are.
 */
package com.torratro.presentation.qa

import android.media.AudioFormat
import com.github.squti.androidwaverecorder.WaveConfig

object WaveConfigSettings : Function1<WaveConfig, Unit> {
    override fun invoke(config: WaveConfig) {
        (config).apply {
            channels = AudioFormat.CHANNEL_IN_MONO
            audioEncoding = AudioFormat.ENCODING_PCM_16BIT
        }
    }
}
