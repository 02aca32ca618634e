/*
 * Creates a new MediaPlayer for each sound and releases it when playback completes.
 */
package app.chart

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays the short alert sounds of the patrol screens.
 */
class MediaPlayerManager(private val context: Context) {

    fun playSoundAlert(rawRes: Int) {
        // create returns null when the resource cannot be prepared, and then nothing plays.
        MediaPlayer.create(context, rawRes)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }
}
