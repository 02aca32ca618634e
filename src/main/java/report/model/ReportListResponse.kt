package report.model

import kotlinx.serialization.Serializable

/**
 * next and previous are nullable but have no defaults, so their keys must be present.
 */
@Serializable(with = ReportListResponseSerializer::class)
data class ReportListResponse(
    val count: Int,
    val next: String?,
    val previous: String?,
    val results: List<ReportMediaResponse>,
)
