/*
 * Carries one notification record; encoding and decoding go through NotificationResponseSerializer
 * instead of a generated serializer.
 */
package app.notification.model

import kotlinx.serialization.Serializable

/**
 * readAt has no default, so callers must pass it even though it may be null.
 */
@Serializable(with = NotificationResponseSerializer::class)
data class NotificationResponse(
    val id: Int,
    val title: String,
    val message: String,
    val notificationType: String,
    val isRead: Boolean,
    val isDelivered: Boolean,
    val priority: Int,
    val createdAt: String,
    val updatedAt: String? = null,
    val readAt: String?,
    val category:CategoryResponse?=null,
    val recipientName:String?=null,
    val createdBy: CreatedByResponse?=null,
    val metaData:String?=null,
    val contentObjectInfo: ContentObjectInfoResponse?=null
)
