/*
 * Ends the voice session's current recording when invoked.
 */
package usecase

import app.voice.VoiceSession

class StopRecordingUseCase(private val voiceSession: VoiceSession) {
    operator fun invoke() = voiceSession.stopRecording()
}
