package report.model

import kotlinx.serialization.Serializable

/**
 * The answer to a created report: {"report_id": id}.
 */
@Serializable(with = SyncMediaReportResponseSerializer::class)
data class SyncMediaReportResponse(
    val reportId: Int
)
