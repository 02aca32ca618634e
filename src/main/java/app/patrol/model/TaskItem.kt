package app.patrol.model

/**
 * A task of a checkpoint with the value typed for it in one point draft; taskDraftId and value
 * are null while nothing is typed.
 */
data class TaskItem(
    val taskId: Int,
    val taskDraftId: Int?,
    val pointDraftId: Int,
    val title: String,
    val value: String?,
    val kind: String,
    val pointId: Int
)
