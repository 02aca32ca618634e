/*
 * Reads 16 kHz mono 16-bit PCM from the microphone on the IO dispatcher and emits it in 20 ms
 * frames. A volatile flag is shared between the reading loop and pauseIfRecording, so another
 * thread can end the loop. When the loop ends, the recorder is stopped and released. Each
 * collection opens its own AudioRecord.
 */
package app.audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.voice.model.AudioData
import app.voice.model.AudioFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The microphone as a flow of PCM frames, until pauseIfRecording is called.
 */
interface AudioCaptureSource {
    fun fetchFramesAsFlow(): Flow<AudioFrame>
    fun pauseIfRecording()
}

class AudioCaptureSourceImpl : AudioCaptureSource {
    @Volatile
    private var isRecording = false

    @SuppressLint("MissingPermission") // the voice report screen asks for RECORD_AUDIO first
    override fun fetchFramesAsFlow(): Flow<AudioFrame> = flow {
        // getMinBufferSize can return less than one frame, or a negative error code. coerceAtLeast
        // keeps the buffer at no less than one frame (16000 / 50 * 2 = 640 bytes).
        val bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING).coerceAtLeast(FRAME_BYTES)
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize)
        // The loop below runs while this stays true.
        isRecording = true
        try {
            audioRecord.startRecording()
            val buffer = ByteArray(FRAME_BYTES)
            while (isRecording) {
                // This read blocks until data arrives and may return fewer than 640 bytes.
                val read = audioRecord.read(buffer, 0, buffer.size)
                // A negative count is an AudioRecord error code, so the flow fails here and the
                // finally block still releases the recorder.
                if (read < 0) error("AudioRecord read failed: $read")
                // The buffer is reused on every pass, so each frame gets its own copy, trimmed to
                // the bytes actually read. A read of zero bytes emits nothing.
                if (read > 0) emit(AudioFrame(AudioData(buffer.copyOf(read))))
            }
        } finally {
            // Also reset when the collector cancels or fails without calling pauseIfRecording.
            isRecording = false
            audioRecord.stop()
            audioRecord.release()
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Only clears the flag: the loop stops after its current read returns, and then the recorder
     * is released.
     */
    override fun pauseIfRecording() {
        isRecording = false
    }

    companion object {
        const val SAMPLE_RATE = 16_000
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
        // 20 ms of 16-bit mono samples
        private const val FRAME_BYTES = SAMPLE_RATE / 50 * 2
    }
}
