package usecase

import app.voice2.VoiceSession

class StopRecordingUseCase(private val voiceSession: VoiceSession) {
    operator fun invoke() = voiceSession.stopRecording()
}
