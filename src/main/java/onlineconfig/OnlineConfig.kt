package onlineconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The account's licence: whether it is valid and which reports it may send. Everything is refused
 * until the server says otherwise.
 */
@Serializable
data class OnlineConfig(
    @SerialName("is_valid") val isValid: Boolean = false,
    @SerialName("can_post_audio") val canPostAudio: Boolean = false,
    @SerialName("video_allowed") val videoAllowed: Boolean = false,
    @SerialName("image_allowed") val imageAllowed: Boolean = false
)
