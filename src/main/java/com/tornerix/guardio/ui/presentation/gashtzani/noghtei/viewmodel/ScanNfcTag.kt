package com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel

/**
 * Returns the repository's Result unchanged, so the caller decides how a failed scan is handled.
 */
internal suspend fun GashtNoghteiViewModel.scanNfcTag(nfcTag: String): Result<Boolean> {
    // The location is read before the draft id is fetched.
    return patrolRepository.recordNfcScan(
        location = userLocation,
        patrolDraftId = getPatrolDraftId(),
        nfcUid = nfcTag
    )
}
