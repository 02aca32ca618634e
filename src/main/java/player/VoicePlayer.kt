/*
 * Keeps at most one MediaPlayer; a new play call or stopPlayer ends the current one, and the
 * polling loop notices this by identity.
 */
package player

import android.content.Context
import android.media.MediaPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Plays a recorded voice: the bytes go to a temporary file that a MediaPlayer plays.
 */
class VoicePlayer(private val context: Context) {
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Suspends until playback ends or is stopped, reporting progress (0..1) as it goes.
     */
    suspend fun play(
        data: ByteArray,
        onPlaybackStopped: () -> Unit,
        onPlaybackStarted: () -> Unit,
        updateProgress: (Float) -> Unit,
    ) {
        val file = withContext(Dispatchers.IO) {
            File.createTempFile("voice_report", ".wav", context.cacheDir).apply { writeBytes(data) }
        }
        stopPlayer()
        val player = MediaPlayer().apply {
            setDataSource(file.absolutePath)
            prepare()
        }
        mediaPlayer = player
        try {
            player.start()
            onPlaybackStarted()
            // Exits when the coroutine is cancelled, when another play call or stopPlayer replaces
            // the player, or when playback finishes.
            while (currentCoroutineContext().isActive && mediaPlayer === player && player.isPlaying) {
                // Position over duration: for example, 1500 of 3000 ms gives 0.5. coerceAtLeast(1)
                // avoids division by zero.
                updateProgress(player.currentPosition.toFloat() / player.duration.coerceAtLeast(1))
                delay(PROGRESS_INTERVAL_MS)
            }
        } finally {
            // Releases only its own player, so a call that has ended does not stop the one a newer
            // call started.
            if (mediaPlayer === player) stopPlayer()
            file.delete()
            onPlaybackStopped()
        }
    }

    fun stopPlayer() {
        mediaPlayer?.let {
            // Cleared before stopping, so a running play loop sees the change and exits.
            mediaPlayer = null
            it.stop()
            it.release()
        }
    }

    fun release() = stopPlayer()

    private companion object {
        const val PROGRESS_INTERVAL_MS = 50L
    }
}
