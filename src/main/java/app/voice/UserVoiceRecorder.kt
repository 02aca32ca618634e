/*
 * Records frames from a capture source and turns one session into a flow of events. The flow emits
 * a StartSignal when capture begins, then one FrameBatch of the kept frames, or a RecordingError
 * if anything throws. recordAudio stores the session start and the time of each non-empty frame in
 * fields, and its filter reads those fields. startRecording resets the fields each time its flow
 * is collected.
 */
package app.voice

import app.audio.AudioCaptureSource
import app.audio.AudioVolumeController
import app.audio.detectSpeech
import app.flow.onFirst
import app.flow.stopAfterDuration
import app.log.LogLevel
import app.log.LogManager
import app.voice.model.AudioFrame
import app.voice.model.FrameBatch
import app.voice.model.RecordingError
import app.voice.model.RecorderEvent
import app.voice.model.StartSignal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList

class UserVoiceRecorder(
    val audioCaptureSource: AudioCaptureSource,
    val volumeController: AudioVolumeController
) {
    private var beginTime: Long = 0L
    /**
     * A value of 0 means no non-empty frame has been seen yet in this session, which the filter's
     * start window depends on.
     */
    private var lastSpeechTime: Long = 0L
    private var totalFrames: Long = 0L

    private var sequenceOffset: Long = 0L

    private companion object {
        const val TAG = "UserVoiceRecorder"
        const val silenceDurationMs = 100L
    }

    fun startRecording(): Flow<RecorderEvent> {
        return flow {
            LogManager.log(LogLevel.INFO, TAG, message = "startRecording: ")
            // The reset happens inside the flow builder, so each new collection starts from fresh
            // timestamps instead of the previous session's.
            beginTime = 0
            lastSpeechTime = 0
            sequenceOffset = 0
            totalFrames = 0
            try {
                volumeController.start()
                // StartSignal is emitted from inside recordAudio, so the collector gets it before
                // the FrameBatch.
                val data = try {
                    recordAudio(
                        startSignalEmitter = {
                            emit(StartSignal)
                        }
                    )
                } finally {
                    // Volume control is stopped even when recording throws; the exception then
                    // reaches the catch below.
                    volumeController.stop()
                }
                emit(FrameBatch(sequenceOffset, data))
            } catch (e: Exception) {
                emit(RecordingError(e))
            }
        }
    }

    private suspend fun recordAudio(startSignalEmitter: suspend () -> Unit): List<AudioFrame> {
        return audioCaptureSource.fetchFramesAsFlow()
            .onFirst {
                startSignalEmitter()
                beginTime = System.currentTimeMillis()
            }
            .stopAfterDuration()
            .detectSpeech()
            .let { flow -> updateLastReceivedTime(flow) }
            // Keep frames right after the start or shortly after the last speech
            .filter {
                // Example: with no non-empty frame yet, a frame 60 ms after beginTime is kept and
                // one at 140 ms is dropped.
                val isBeginning = lastSpeechTime == 0L && System.currentTimeMillis() - beginTime <= silenceDurationMs
                val isSpeech = true
                // Example: a frame 80 ms after the last non-empty frame is kept, and one 250 ms
                // after is dropped. A non-empty frame is stamped in onEach just before this check,
                // so it passes itself.
                val lastSpeechIsRecent = System.currentTimeMillis() - lastSpeechTime <= silenceDurationMs
                LogManager.log(
                    LogLevel.INFO,
                    TAG,
                    message = "isSpeech=$isSpeech, isBeginning=$isBeginning, lastSpeechIsRecent=$lastSpeechIsRecent, data=${it.data.bytes.contentToString()}"
                )
                (isBeginning || lastSpeechIsRecent)
            }
            // Runs when the flow ends, also when it throws or is cancelled.
            .onCompletion { audioCaptureSource.pauseIfRecording() }
            .toList()
    }

    private fun updateLastReceivedTime(flow: Flow<AudioFrame>): Flow<AudioFrame> {
        return flow.onEach { frame ->
            if (frame.data.bytes.isNotEmpty()) {
                lastSpeechTime = System.currentTimeMillis()
            }
        }
    }
}
