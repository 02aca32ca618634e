package com.tornerix.guardio.ui.presentation.gashtzani.track

/**
 * The tracked patrol's state under the name GashtTrackingScreen2 reads it by.
 */
typealias GashtTrackingUiState = GashtTrackingViewModel.GashtZaniNoghteiState
