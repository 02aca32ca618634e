/*
 * One report media item. id, environment, timestamp, creator and media type are required, while
 * title, body and media URL default to null. ReportMediaResponseSerializer performs its encoding
 * and decoding.
 */
package report.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = ReportMediaResponseSerializer::class)
data class ReportMediaResponse(
    val id: Int,
    @SerialName("title")
    val title: String? = null,
    @SerialName("body")
    val body: String? = null,
    val environment: String,
    val timestamp: String,
    @SerialName("created_by")
    val createdBy: MediaCreatedByResponse,
    @SerialName("media_type")
    val mediaType: String,
    @SerialName("media_url")
    val mediaUrl: String? = null
)
