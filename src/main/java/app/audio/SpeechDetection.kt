/*
 * Gates frames by peak amplitude. A silent frame is replaced by an empty one rather than dropped,
 * so downstream still sees one item per captured frame.
 */
package app.audio

import app.voice.model.AudioData
import app.voice.model.AudioFrame
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.math.abs

// Peak level (of 32767) under which a frame counts as silence.
private const val SILENCE_LEVEL = 500

/**
 * Empties the frames whose loudest sample stays under the silence level, so only speech keeps its
 * bytes.
 */
fun Flow<AudioFrame>.detectSpeech(): Flow<AudioFrame> = map { frame ->
    val bytes = frame.data.bytes
    var peak = 0
    for (i in 0 until bytes.size - 1 step 2) {
        // Samples are little-endian: the low byte is masked unsigned and the signed high byte is
        // shifted in. Bytes 0x18, 0xFC give -1000, a peak of 1000. An odd trailing byte is
        // skipped.
        val sample = (bytes[i].toInt() and 0xFF) or (bytes[i + 1].toInt() shl 8)
        peak = maxOf(peak, abs(sample.toShort().toInt()))
    }
    if (peak >= SILENCE_LEVEL) frame else AudioFrame(AudioData(ByteArray(0)))
}
