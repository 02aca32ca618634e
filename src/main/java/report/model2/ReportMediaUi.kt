package report.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Timestamp is a Long here, while ReportedMediaUi keeps timestamp as a String. Every field other
 * than id, kind and timestamp defaults to null.
 */
@Serializable
public data class ReportMediaUi(
    @SerialName("id") val id: Int,
    @SerialName("kind") val kind: String,
    @SerialName("body") val body: String? = null,
    @SerialName("timestamp") val timestamp: Long,
    @SerialName("lat") val lat: Double? = null,
    @SerialName("long") val long: Double? = null,
    @SerialName("accuracy") val accuracy: Int? = null,
    @SerialName("filePath") val filePath: String? = null,
    @SerialName("imageId") val imageId: Int? = null,
    @SerialName("fileId") val fileId: Int? = null,
)
