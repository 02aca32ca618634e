/*
 * Loads the task drafts for one recorded point and copies each repository entity into the UI model
 * field by field, keeping the repository's order; no drafts gives an empty list.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel

import app.ui.model.RecordedPointUi
import app.ui.model.TaskDraftUi

internal suspend fun GashtNoghteiViewModel.loadTaskDrafts(recordedPointUi: RecordedPointUi): List<TaskDraftUi> {
    return patrolRepository.getTaskDrafts(
        pointId = recordedPointUi.pointId,
        pointDraftId = recordedPointUi.pointDraftId
    ).map { draftEntity ->
        TaskDraftUi(
            taskId = draftEntity.taskId,
            taskDraftId = draftEntity.taskDraftId,
            pointDraftId = draftEntity.pointDraftId,
            title = draftEntity.title,
            kind = draftEntity.kind,
            value = draftEntity.value,
            pointId = draftEntity.pointId
        )
    }
}
