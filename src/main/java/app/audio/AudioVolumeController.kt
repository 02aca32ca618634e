/*
 * Wraps a recording with audio focus. start requests transient exclusive focus through the
 * stream-based AudioManager calls. stop abandons it with the same listener instance, which is how
 * the framework matches the two calls.
 */
package app.audio

import android.media.AudioManager

/**
 * Quiets other audio while the microphone records: UserVoiceRecorder starts it before the first
 * frame and stops it when the recording ends.
 */
interface AudioVolumeController {
    fun start()
    fun stop()
}

/**
 * Holds transient exclusive audio focus while recording, so other players pause.
 */
class AndroidAudioVolumeController(private val audioManager: AudioManager) : AudioVolumeController {
    /**
     * Ignores focus changes; it exists because the request and the abandon must pass the same
     * object.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { }

    @Suppress("DEPRECATION")
    override fun start() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
    }

    @Suppress("DEPRECATION")
    override fun stop() {
        audioManager.abandonAudioFocus(focusListener)
    }
}
