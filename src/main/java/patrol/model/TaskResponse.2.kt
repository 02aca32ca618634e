package patrol.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field lacks a default, so each must appear when decoding.
 */
@Serializable
@SerialName("com.tornerix.guardio.data.datasource.remote.partol.model.TaskResponse")
public data class TaskResponse(
    public val id: Int,
    public val title: String,
    public val kind: String
)
