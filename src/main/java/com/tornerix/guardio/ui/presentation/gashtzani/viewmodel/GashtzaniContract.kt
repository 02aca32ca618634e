/*
 * Defines what the patrol screen and its view model exchange: a state object, three user events,
 * and one-off side effects that either show a toast message or navigate to a route of any non-null
 * type.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.viewmodel

/**
 * Loading flags of the two patrol cards: checkpoint patrol (points and tasks are synced first) and
 * tracked patrol.
 */
data class GashtzaniState(
    val isGashtNoghteiLoading: Boolean = false,
    val isGashtSavarehLoading: Boolean = false,
)

sealed class GashtzaniEvent {
    data object NoghteiClicked : GashtzaniEvent()
    data object TrackingClicked : GashtzaniEvent()
    data object SyncData : GashtzaniEvent()
}

sealed class GashtzaniSideEffect {
    data class ShowToast(val message: String) : GashtzaniSideEffect()
    data class Navigate<T : Any>(val route: T) : GashtzaniSideEffect()
}
