/*
 * Serializable point draft in which timestamp and kind are required, while point, coordinates,
 * accuracy and task values may be null.
 */
package patrol.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only tasksValue is renamed on the wire, to tasks_value.
 */
@Serializable
@SerialName("com.tornerix.guardio.data.datasource.remote.partol.model.PointDraftRequest")
public data class PointDraftRequest(
    public val point: Int? = null,
    public val timestamp: String,
    public val lat: Double?,
    public val long: Double?,
    public val accuracy: Int?,
    public val kind: String,
    @SerialName("tasks_value")
    public val tasksValue: List<TaskValueDraftRequest>? = null
)
