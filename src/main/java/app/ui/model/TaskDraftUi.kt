/*
 * Immutable task draft record: taskDraftId and value may be null, and every other field is
 * required.
 */
package app.ui.model

data class TaskDraftUi(
    val taskId: Int,
    val taskDraftId: Int?,
    val pointDraftId: Int,
    val title: String,
    val value: String?,
    val kind: String,
    val pointId: Int
)
