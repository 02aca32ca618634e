/*
 * Holds a report body and timestamp with optional location, accuracy and image or file ids,
 * encoded by a custom serializer.
 */
package report.model

import kotlinx.serialization.Serializable

@Serializable(with = SyncReportMediaRequestSerializer::class)
data class SyncReportMediaRequest(
    val body: String,
    val timestamp: String,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val accuracy: Int? = null,
    val imageId: Int? = null,
    val fileId: Int? = null
)
