package com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel

/**
 * Returns the repository's draft patrol without mapping or filtering.
 */
internal suspend fun GashtNoghteiViewModel.loadPatrolDraft() = patrolRepository.getDraftPatrol()
