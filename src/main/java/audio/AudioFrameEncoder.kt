/*
 * Collects the PCM samples of the FrameRecording's audio frames into one ShortArray and converts
 * it to bytes. It passes those bytes to the session's errorReporter.encode and wraps the result in
 * a Success.
 */
package audio

import recording.FrameRecording
import recording.Recording
import result.AudioPayload
import result.Success

class AudioFrameEncoder(
        private val encoder: AudioSession,
        private val audio: Recording) {
    suspend fun encode(): Success {
        val audioFrames = (audio as FrameRecording).audioFrames
        // indexOfFirst { true } is 0 for any non-empty list, so start is 0. With 5 frames end is
        // min(14, 4) = 4, and with none it is -1, giving subList(0, 0).
        val start: Int = Integer.max(audioFrames.indexOfFirst { true } - 10, 0)
        val end: Int = Integer.min(
                audioFrames.indexOfLast { true } + 10,
                audioFrames.size - 1)
        val slice = audioFrames.subList(start, end + 1)
        val shortArray = slice.map { it.pcm }
        val bytes = if (shortArray.isEmpty()) {
            ByteArray(0)
        } else {
            shortArray
                .map { it.samples }
                .reduce { acc, s -> acc + s }
                .toByteArray()
        }
        return Success(AudioPayload(encoder.errorReporter.encode(bytes)))
    }

    // Little-endian 16-bit samples to bytes
    private fun ShortArray.toByteArray(): ByteArray =
            ByteArray(this.size * 2).apply {
                for (i in this@toByteArray.indices) {
                    this[i * 2] = (this@toByteArray[i].toByte())
                    // Shifting the sign-extended Int keeps the high byte, so 0x1234 becomes 0x34
                    // then 0x12.
                    this[i * 2 + 1] = (this@toByteArray[i].toInt().shr(8).toByte())
                }
            }
}
