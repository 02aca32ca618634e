/*
 * Models recording lifecycle events; Stopped carries a Throwable or null, and DataReceived carries
 * the audio bytes.
 */
package recording

/**
 * What the voice report view model sees of a recording.
 */
sealed class RecordingEvent {
    data object Started : RecordingEvent()
    data class Stopped(val error: Throwable?) : RecordingEvent()
    data object Idle : RecordingEvent()
    data class DataReceived(val recordingData: RecordingData) : RecordingEvent()
}

/**
 * A finished recording as the bytes of an audio file.
 */
class RecordingData(val rawData: ByteArray)
