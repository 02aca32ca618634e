/*
 * Immutable record tying a task id, title and kind to a point id.
 */
package app.ui.model

data class TaskUi(
    val id: Int,
    val title: String,
    val kind: String,
    val pointId: Int
)
