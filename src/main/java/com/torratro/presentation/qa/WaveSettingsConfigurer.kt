/*
 * Sets a wave recorder config to mono 16-bit PCM, changing only channels and encoding and leaving
 * other fields as they are.
 */
package com.torratro.presentation.qa

import android.media.AudioFormat
import com.github.squti.androidwaverecorder.WaveConfig

internal object WaveSettingsConfigurer : Function1<WaveConfig, Unit> {
    override fun invoke(p0: WaveConfig) {
        p0.channels = AudioFormat.CHANNEL_IN_MONO
        p0.audioEncoding = AudioFormat.ENCODING_PCM_16BIT
    }
}
