package app.notification.model

import kotlinx.serialization.Serializable

/**
 * The unread notification count: {"count": n}.
 */
@Serializable
data class NotificationCountResponse(
    val count: Int
)
