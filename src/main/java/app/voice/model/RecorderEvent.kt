package app.voice.model

/**
 * What UserVoiceRecorder emits for one recording: StartSignal when the first frame arrives, then
 * either the kept frames or the error that ended it.
 */
sealed class RecorderEvent

data object StartSignal : RecorderEvent()

data class FrameBatch(val sequenceOffset: Long, val frames: List<AudioFrame>) : RecorderEvent()

data class RecordingError(val error: Exception) : RecorderEvent()
