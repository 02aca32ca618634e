package report.model

import kotlinx.serialization.Serializable

/**
 * Optional fields default to null, so a decoded payload may leave them out.
 */
@Serializable
data class SyncReportMediaRequest(
    val body: String,
    val timestamp: String,
    val lat: Double? = null,
    val long: Double? = null,
    val accuracy: Int? = null,
    val imageId: Int? = null,
    val fileId: Int? = null
)
