package app.ui.model

data class PointWithTasksUi(
    val point: PointUi,
    val tasks: List<TaskUi>
)
