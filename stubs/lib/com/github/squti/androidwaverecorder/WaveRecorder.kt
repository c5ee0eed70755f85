// Stand-in for Android-Wave-Recorder (com.github.squti:Android-Wave-Recorder), which no registry here
// serves. It records PCM from android.media.AudioRecord on a background thread and, on stop, writes
// it as a WAV file to fileUri. Listeners are called on the main thread.
package com.github.squti.androidwaverecorder

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class WaveRecorder(private val fileUri: Uri, private val context: Context) {

    private val waveConfig: WaveConfig = WaveConfig()
    var onStateChangeListener: ((RecorderState) -> Unit)? = null
    var onTimeElapsedInMillis: ((Long) -> Unit)? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var isRecording = false
    private var recordingThread: Thread? = null

    fun configureWaveSettings(block: WaveConfig.() -> Unit): WaveRecorder {
        waveConfig.block()
        return this
    }

    @JvmName("setOnStateChangeListenerFun")
    fun setOnStateChangeListener(listener: (RecorderState) -> Unit) {
        onStateChangeListener = listener
    }

    @JvmName("setOnTimeElapsedInMillisFun")
    fun setOnTimeElapsedInMillis(listener: (Long) -> Unit) {
        onTimeElapsedInMillis = listener
    }

    @SuppressLint("MissingPermission")
    fun startRecording() {
        if (isRecording) return
        val config = waveConfig
        val bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channels, config.audioEncoding)
            .coerceAtLeast(4096)
        val audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, config.sampleRate, config.channels, config.audioEncoding, bufferSize
        )
        val pcmFile = File.createTempFile("wave_recorder", ".pcm", context.cacheDir)
        isRecording = true
        audioRecord.startRecording()
        notifyState(RecorderState.RECORDING)
        recordingThread = Thread {
            val buffer = ByteArray(bufferSize)
            val bytesPerSecond = config.sampleRate * channelCount(config) * bytesPerSample(config)
            var totalBytes = 0L
            FileOutputStream(pcmFile).use { out ->
                while (isRecording) {
                    val read = audioRecord.read(buffer, 0, buffer.size)
                    if (read > 0) {
                        out.write(buffer, 0, read)
                        totalBytes += read
                        val elapsed = totalBytes * 1000L / bytesPerSecond
                        mainHandler.post { onTimeElapsedInMillis?.invoke(elapsed) }
                    } else if (read < 0) {
                        break
                    }
                }
            }
            audioRecord.stop()
            audioRecord.release()
            writeWave(pcmFile, config)
            pcmFile.delete()
            notifyState(RecorderState.STOP)
        }.also { it.start() }
    }

    fun stopRecording() {
        isRecording = false
    }

    private fun notifyState(state: RecorderState) {
        mainHandler.post { onStateChangeListener?.invoke(state) }
    }

    private fun channelCount(config: WaveConfig): Int =
        if (config.channels == AudioFormat.CHANNEL_IN_STEREO) 2 else 1

    private fun bytesPerSample(config: WaveConfig): Int = when (config.audioEncoding) {
        AudioFormat.ENCODING_PCM_8BIT -> 1
        AudioFormat.ENCODING_PCM_FLOAT -> 4
        else -> 2
    }

    private fun openOutput(): OutputStream =
        if (fileUri.scheme == null || fileUri.scheme == "file") FileOutputStream(File(fileUri.path!!))
        else context.contentResolver.openOutputStream(fileUri)!!

    /** Writes a 44-byte RIFF/WAVE header followed by the recorded PCM bytes. */
    private fun writeWave(pcmFile: File, config: WaveConfig) {
        val channels = channelCount(config)
        val bitsPerSample = bytesPerSample(config) * 8
        val dataSize = pcmFile.length().toInt()
        val byteRate = config.sampleRate * channels * bitsPerSample / 8
        val format = if (config.audioEncoding == AudioFormat.ENCODING_PCM_FLOAT) 3 else 1
        DataOutputStream(openOutput().buffered()).use { out ->
            out.writeBytes("RIFF")
            out.writeLittleInt(36 + dataSize)
            out.writeBytes("WAVE")
            out.writeBytes("fmt ")
            out.writeLittleInt(16)
            out.writeLittleShort(format)
            out.writeLittleShort(channels)
            out.writeLittleInt(config.sampleRate)
            out.writeLittleInt(byteRate)
            out.writeLittleShort(channels * bitsPerSample / 8)
            out.writeLittleShort(bitsPerSample)
            out.writeBytes("data")
            out.writeLittleInt(dataSize)
            pcmFile.inputStream().use { it.copyTo(out) }
        }
    }

    private fun DataOutputStream.writeLittleInt(value: Int) {
        write(value and 0xff)
        write((value shr 8) and 0xff)
        write((value shr 16) and 0xff)
        write((value shr 24) and 0xff)
    }

    private fun DataOutputStream.writeLittleShort(value: Int) {
        write(value and 0xff)
        write((value shr 8) and 0xff)
    }
}
