package app.voice.model

/**
 * One read from the microphone: 16-bit little-endian mono PCM. A frame judged silent carries no
 * bytes (see app.audio.detectSpeech).
 */
class AudioFrame(val data: AudioData)

class AudioData(val bytes: ByteArray)
