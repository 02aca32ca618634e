package app.net

/**
 * The device check UserVoiceRecorder is given; its implementation (app.audio.AndroidAudioVolumeController)
 * is also the recorder's AudioVolumeController.
 */
interface ConnectivityChecker
