package app.voice

import android.media.AudioAttributes
import android.os.Build
import audiofocus.AudioFocusRequests
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class VoiceReportProcessor(
    var player: AudioPlayer,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : VoicePlayback {

    /**
     * Suspends until the player's onFinished fires, or returns at once when audio focus is denied.
     * The file is written on ioDispatcher, all player calls run on mainDispatcher, and the file is
     * deleted afterwards.
     */
    suspend fun processVoiceRecording(
        byteArray: ByteArray,
        onPreparedListener: (Int) -> Unit,
        onCompletionListener: () -> Unit,
        onErrorListener: () -> Unit,
    ) {
        val file = withContext(ioDispatcher) { generateFile(byteArray) }
        try { withContext(mainDispatcher) {
            // A released player cannot be reused, so a fresh one is taken from Koin.
            if ((player as VoicePlayer).released) {
                player = GlobalContext.get().get<AudioPlayer>()
            }
            suspendCancellableCoroutine<Unit> { continuation ->
                val voicePlayer = player as VoicePlayer
                voicePlayer.onPrepared = { onPreparedListener(it) }
                voicePlayer.onCompletion = { onCompletionListener() }
                voicePlayer.onError = { onErrorListener() }
                // onFinished resumes the coroutine, as do denied focus and a failing play. The
                // listeners are replaced on every call, so callbacks from an earlier call no longer
                // fire.
                voicePlayer.onFinished = { continuation.resume(Unit) }
                val absolutePath = file.absolutePath
                val audioManager = voicePlayer.audioManager
                // A player still prepared with an earlier file has to be reset before a new path
                // can be played.
                if (voicePlayer.prepared) {
                    voicePlayer.reset()
                    voicePlayer.prepared = false
                }
                // Volume and speed are set again on every call so that values from an earlier
                // playback do not carry over.
                voicePlayer.volume = 100.0f
                voicePlayer.speed = 1.0f
                voicePlayer.startedAt = System.currentTimeMillis()
                try {
                    if (absolutePath != "NULL") {
                        // During a call (mode 2) playback starts without requesting audio focus.
                        if (audioManager.mode == 2) {
                            voicePlayer.play(absolutePath)
                        } else if (Build.VERSION.SDK_INT >= 26) {
                            val attributes = AudioAttributes.Builder().setUsage(12).setContentType(1).build()
                            // Playback starts only when the request returns 1
                            // (AUDIOFOCUS_REQUEST_GRANTED).
                            if (audioManager.requestAudioFocus(
                                    AudioFocusRequests.withDefaults(AudioFocusRequests.newBuilder().setAudioAttributes(attributes))
                                        .setOnAudioFocusChangeListener(voicePlayer.focusListener).build()
                                ) == 1
                            ) {
                                voicePlayer.play(absolutePath)
                            } else continuation.resume(Unit)
                        } else if (audioManager.requestAudioFocus(voicePlayer.focusListener, 3, 3) == 1) {
                            voicePlayer.play(absolutePath)
                        } else continuation.resume(Unit)
                    }
                } catch (e: Exception) {
                    // The exception is printed, the player reset and the caller gets the exception.
                    e.printStackTrace()
                    voicePlayer.reset()
                    continuation.resumeWithException(e)
                }
            }
        } } finally { file.delete() }
    }

    private fun generateFile(byteArray: ByteArray): File {
        // createTempFile gives a unique name in the default temp directory on each call.
        val file = File.createTempFile("temp_audio", ".mp3")
        FileOutputStream(file).use { it.write(byteArray) }
        return file
    }
}
