package com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel

/**
 * Cancelling deletes the current draft, but unlike ending a patrol it leaves the worker running.
 */
internal suspend fun GashtNoghteiViewModel.cancelGashtZaniPatrol() {
    patrolRepository.cancelPatrol(patrolDraftId = getPatrolDraftId())
}
