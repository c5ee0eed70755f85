// Stand-in for Android-Wave-Recorder (com.github.squti:Android-Wave-Recorder), which no registry here
// serves: the states WaveRecorder reports to onStateChangeListener.
package com.github.squti.androidwaverecorder

enum class RecorderState {
    RECORDING, PAUSE, STOP
}
