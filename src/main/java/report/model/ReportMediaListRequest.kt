package report.model

import kotlinx.serialization.Serializable

/**
 * One page of the report list: at most limit reports, skipping the first offset.
 */
@Serializable(with = ReportMediaListRequestSerializer::class)
data class ReportMediaListRequest(
    val limit: Int = 20,
    val offset: Int = 0
)
