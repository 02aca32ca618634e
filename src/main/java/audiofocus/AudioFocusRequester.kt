package audiofocus

import android.media.AudioManager

/**
 * Audio focus for playing a recorded voice back.
 */
class AudioFocusRequester(private val audioManager: AudioManager) {
    private val focusListener = AudioManager.OnAudioFocusChangeListener { }

    @Suppress("DEPRECATION")
    fun requestFocus() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    @Suppress("DEPRECATION")
    fun abandonFocus() {
        audioManager.abandonAudioFocus(focusListener)
    }
}
