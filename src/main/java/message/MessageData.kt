package message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An office message as the server sends it and the home cards show it.
 */
@Serializable
data class MessageData(
    val id: Int,
    val title: String,
    @SerialName("body") val message: String,
    @SerialName("created_at") val date: String
)
