/*
 * Carries optional notification filters; each stays null unless set, and several JSON keys use
 * snake_case names.
 */
package app.notification.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any call with arguments leaves isRead null unless it is passed, so filtering by read comes only
 * from the empty call.
 */
@Serializable
@SerialName("com.tornerix.guardio.data.datasource.remote.auth.model.NotificationRequest")
data class NotificationRequest(
    @SerialName("category_id") val categoryId: Int? = null,
    @SerialName("is_read") val isRead: Boolean? = null,
    val priority: Int? = null,
    val search: String? = null,
    @SerialName("notification_type") val notificationType: String? = null
) {
    // The parameterless form asks for read notifications only.
    constructor() : this(isRead = true)
}
