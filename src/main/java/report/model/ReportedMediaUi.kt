/*
 * Holds one reported media item as serialized data, with created_by nested as its own
 * MediaCreatedByUi object.
 */
package report.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isOnline has no SerialName, so its serialized key is the property name itself.
 */
@Serializable
public data class ReportedMediaUi(
    @SerialName("id") val id: Int,
    @SerialName("title") val title: String? = null,
    @SerialName("body") val body: String? = null,
    @SerialName("environment") val environment: String,
    @SerialName("timestamp") val timestamp: String,
    @SerialName("created_by") val createdBy: MediaCreatedByUi,
    @SerialName("media_type") val mediaType: String,
    @SerialName("media_url") val mediaUrl: String? = null,
    val isOnline: Boolean = true,
)
