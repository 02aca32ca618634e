package onlineconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The account's licence as the server states it. The defaults refuse everything.
 */
@Serializable
data class OnlineConfig(
    @SerialName("is_valid") val isValid: Boolean = false,
    @SerialName("can_post_audio") val canPostAudio: Boolean = false,
    @SerialName("video_allowed") val videoAllowed: Boolean = false,
    @SerialName("image_allowed") val imageAllowed: Boolean = false
)
