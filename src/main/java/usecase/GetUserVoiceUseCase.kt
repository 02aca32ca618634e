/*
 * Exposes a voice session's recording as a flow of RecordingEvent values.
 */
package usecase

import app.voice.VoiceSession
import kotlinx.coroutines.flow.Flow
import recording.RecordingEvent

class GetUserVoiceUseCase(private val voiceSession: VoiceSession) {
    operator fun invoke(): Flow<RecordingEvent> = voiceSession.startRecording()
}
