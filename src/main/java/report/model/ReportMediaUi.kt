/*
 * Holds one report media entry with required id, kind and timestamp, plus optional fields that
 * default to null; several serial keys differ from property names, for example kind for type and
 * body for message.
 */
package report.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ReportMediaUi(
    @SerialName("id") val id: Int,
    @SerialName("kind") val type: String,
    @SerialName("body") val message: String? = null,
    @SerialName("timestamp") val timestamp: Long,
    @SerialName("lat") val latitude: Double? = null,
    @SerialName("long") val longitude: Double? = null,
    @SerialName("accuracy") val accuracy: Int? = null,
    @SerialName("filePath") val mediaPath: String? = null,
    @SerialName("imageId") val imageId: Int? = null,
    @SerialName("fileId") val fileId: Int? = null,
)
