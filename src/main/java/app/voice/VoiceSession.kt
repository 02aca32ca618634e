package app.voice

import app.audio.AudioCaptureSource
import app.voice.model.FrameBatch
import app.voice.model.RecordingError
import app.voice.model.StartSignal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import recording.RecordingData
import recording.RecordingEvent

/**
 * One voice recording for the voice report: started by GetUserVoiceUseCase, ended by
 * StopRecordingUseCase.
 */
interface VoiceSession {
    fun startRecording(): Flow<RecordingEvent>
    fun stopRecording()
}

class VoiceSessionImp(
    private val audioEncoder: AudioEncoder,
    private val audioCaptureSource: AudioCaptureSource,
    private val userVoiceRecorder: UserVoiceRecorder,
) : VoiceSession {
    /**
     * Started when the microphone delivers; a recording with no speech ends Idle, one that fails
     * ends Stopped.
     */
    override fun startRecording(): Flow<RecordingEvent> =
        userVoiceRecorder.startRecording().map { event ->
            when (event) {
                StartSignal -> RecordingEvent.Started
                is FrameBatch ->
                    if (event.frames.none { it.data.bytes.isNotEmpty() }) RecordingEvent.Idle
                    else RecordingEvent.DataReceived(RecordingData(audioEncoder.encode(event.frames)))
                is RecordingError -> RecordingEvent.Stopped(event.error)
            }
        }

    override fun stopRecording() {
        audioCaptureSource.pauseIfRecording()
    }
}
