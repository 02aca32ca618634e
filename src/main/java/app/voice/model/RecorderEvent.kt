package app.voice.model

/**
 * What UserVoiceRecorder emits for one recording: StartSignal when the first frame arrives, then
 * either the kept frames or the error that ended it.
 */
sealed class RecordingEvent

data object StartSignal : RecordingEvent()

data class FrameBatch(val sequenceOffset: Long, val frames: List<AudioFrame>) : RecordingEvent()

data class RecordingError(val error: Exception) : RecordingEvent()
