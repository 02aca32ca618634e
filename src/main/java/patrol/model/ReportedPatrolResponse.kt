/*
 * Serializable paged response holding a count, an offset, nullable next and previous strings, and
 * a list of PatrolResponse results.
 */
package patrol.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.tornerix.guardio.data.datasource.remote.partol.model.ReportedPatrolResponse")
public data class ReportedPatrolResponse(
    public val count: Int,
    public val offset: Int,
    public val next: String?,
    public val previous: String?,
    public val results: List<PatrolResponse>
)
