package com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel

internal suspend fun GashtNoghteiViewModel.endGashtZaniPatrol() {
    // The patrol is completed before the worker stops, so if completePatrol throws, the worker
    // keeps running.
    patrolRepository.completePatrol(patrolDraftId = getPatrolDraftId())
    workerUtils.stop()
}
