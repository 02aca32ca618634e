/*
 * Converts little-endian 16-bit WAV samples into absolute amplitudes.
 */
package utils

import kotlin.math.abs

/**
 * Reads a recorded WAV file back as amplitudes for the waveform.
 */
class VoiceRecordUtils {
    /**
     * One amplitude (0..32767) per 16-bit sample after the 44-byte header.
     */
    fun decodeSamples(bytes: ByteArray): List<Int> =
        (WAV_HEADER_SIZE until bytes.size - 1 step 2).map { i ->
            abs(((bytes[i].toInt() and 0xFF) or (bytes[i + 1].toInt() shl 8)).toShort().toInt())
        }

    private companion object {
        /**
         * Canonical WAV header length; input under 46 bytes gives no samples, and an odd last byte
         * is ignored.
         */
        const val WAV_HEADER_SIZE = 44
    }
}
