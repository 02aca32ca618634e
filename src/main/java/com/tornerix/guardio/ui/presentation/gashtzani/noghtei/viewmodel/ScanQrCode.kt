package com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel

/**
 * Mirrors the NFC path, keyed by the QR text, and passes the repository's Result through
 * unchanged.
 */
internal suspend fun GashtNoghteiViewModel.scanQrCode(qrCode: String): Result<Boolean> {
    // The location is read before the draft id is fetched.
    return patrolRepository.recordQrScan(
        location = userLocation,
        patrolDraftId = getPatrolDraftId(),
        qrCode = qrCode
    )
}
