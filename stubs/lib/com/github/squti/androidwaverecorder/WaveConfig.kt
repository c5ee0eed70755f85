// Stand-in for Android-Wave-Recorder (com.github.squti:Android-Wave-Recorder), which no registry here
// serves: the recording settings the app sets through WaveRecorder.configureWaveSettings.
package com.github.squti.androidwaverecorder

import android.media.AudioFormat

class WaveConfig(
    var sampleRate: Int = 16000,
    var channels: Int = AudioFormat.CHANNEL_IN_MONO,
    var audioEncoding: Int = AudioFormat.ENCODING_PCM_16BIT
)
