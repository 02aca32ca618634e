/*
 * Immutable record pairing a string id with a point count and two Long values.
 */
package app.ui.model

data class LocalReportedPatrolBaseData(
    val id: String,
    val pointCount: Int,
    val duration: Long,
    val time: Long
)
