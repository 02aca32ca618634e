package com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel

internal suspend fun GashtNoghteiViewModel.endGashtZaniPatrol() {
    // The patrol is completed before its upload is queued, so if completePatrol throws, nothing
    // is queued.
    patrolRepository.completePatrol(patrolDraftId = getPatrolDraftId())
    workerUtils.enqueueSyncPatrolDrafts()
}
