/*
 * Immutable record linking a point id and draft id to a name, a text time and a task flag.
 */
package app.ui.model

data class RecordedPointUi(
    val pointId: Int,
    val pointDraftId: Int,
    val pointName: String,
    val recordTime: String,
    val hasTask: Boolean
)
