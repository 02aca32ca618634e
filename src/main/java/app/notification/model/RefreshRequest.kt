package app.notification.model

import kotlinx.serialization.Serializable

/**
 * The body of the token refresh call: {"refresh": "<refresh token>"}.
 */
@Serializable(with = RefreshRequestSerializer::class)
data class RefreshRequest(
    val refresh: String
)
