package app.notification.model

import kotlinx.serialization.Serializable

/**
 * Keys are the camelCase property names, and any absent key decodes to null.
 */
@Serializable
data class ContentObjectInfoResponse(
    val modelName: String? = null,
    val appLabel: String? = null,
    val fullModelName: String? = null
)
