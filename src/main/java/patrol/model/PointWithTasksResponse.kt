/*
 * Serializable description of one point with its tasks: id, title, isIndoor and the task list have
 * no defaults and must be present to decode, while codes and coordinates fall back to null.
 */
package patrol.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case keys map to camelCase properties, and the key tasks fills taskResponses.
 */
@Serializable
@SerialName("com.tornerix.guardio.data.datasource.remote.partol.model.PointWithTasksResponse")
public data class PointWithTasksResponse(
    public val id: Int,
    public val title: String,
    @SerialName("qr_code")
    public val qrCode: String? = null,
    @SerialName("nfc_code")
    public val nfcCode: String? = null,
    public val lat: Double? = null,
    public val long: Double? = null,
    @SerialName("is_indoor")
    public val isIndoor: Boolean,
    @SerialName("tasks")
    public val taskResponses: List<TaskResponse>
)
