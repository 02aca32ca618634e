package app.patrol.model

/**
 * One scanned checkpoint of a patrol: its name, the scan time and whether the point has tasks.
 */
data class RecordedPoint(
    val pointId: Int,
    val pointDraftId: Int,
    val pointName: String,
    val recordTime: Long,
    val hasTask: Boolean
)
