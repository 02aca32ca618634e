/*
 * Describes a task as an id, a title and a kind.
 */
package patrol.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName only renames the serial descriptor; JSON keys stay id, title and
 * kind.
 */
@Serializable
@SerialName("com.tornerix.guardio.data.datasource.remote.partol.model.TaskResponse")
data class TaskResponse(
    val id: Int,
    val title: String,
    val kind: String,
)
