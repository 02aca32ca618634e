package app.voice

import app.audio.AudioCaptureSourceImpl
import app.voice.model.AudioFrame
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Turns the frames of one recording into the bytes of a playable audio file.
 */
interface AudioEncoder {
    fun encode(frames: List<AudioFrame>): ByteArray
}

/**
 * Writes the PCM frames as a WAV file (16-bit mono at the capture source's rate).
 */
class WavAudioEncoder : AudioEncoder {
    override fun encode(frames: List<AudioFrame>): ByteArray {
        val pcm = ByteArrayOutputStream().apply { frames.forEach { write(it.data.bytes) } }.toByteArray()
        val rate = AudioCaptureSourceImpl.SAMPLE_RATE
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + pcm.size); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            putInt(rate); putInt(rate * 2); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(pcm.size)
        }
        return header.array() + pcm
    }
}
