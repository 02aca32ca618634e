/*
 * Passes the task drafts to the repository, unchanged, to be saved as task records.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel

import app.ui.model.TaskDraftUi

internal suspend fun GashtNoghteiViewModel.submitTaskDrafts(taskDrafts: List<TaskDraftUi>) {
    patrolRepository.saveTaskRecords(taskDrafts = taskDrafts)
}
