/*
 * Decodes a patrol with a nullable title and desc, a string time and a nested creator read from
 * the created_by key.
 */
package patrol.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PatrolResponse(
    val id: Int,
    val title: String?,
    val desc: String?,
    val time: String,
    @SerialName("created_by")
    val createdBy: CreatedByResponse,
)
