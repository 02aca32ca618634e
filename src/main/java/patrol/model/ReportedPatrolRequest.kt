/*
 * Serializable pair of integer paging values, limit and offset, both required with no defaults.
 */
package patrol.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.tornerix.guardio.data.datasource.remote.partol.model.ReportedPatrolRequest")
public data class ReportedPatrolRequest(
    public val limit: Int,
    public val offset: Int
)
