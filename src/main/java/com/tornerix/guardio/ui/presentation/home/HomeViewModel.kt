/*
 * Keeps the home screen's notification count as observable state and refreshes it from the
 * repository on a load event. handleEvent routes each event to a private loader, which fetches on
 * the I/O dispatcher and writes the count into the state flow.
 */
package com.tornerix.guardio.ui.presentation.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.repository.AppRepository

class HomeViewModel(
    private val authRepository: AppRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    data class StateUi(
        val notificationCount: Int = 0
    )

    sealed class SideEffect {
        data class ShowToast(val message: String) : SideEffect()
    }

    sealed class EventUi {
        data object LoadNotificationCount : EventUi()
    }

    private val _state = MutableStateFlow(StateUi())
    /**
     * Read-only view; the count stays 0 until a load succeeds.
     */
    val state = _state.asStateFlow()

    private val _sideEffect = Channel<SideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    private fun loadNotificationCount() {
        // The launched job is cancelled when the ViewModel is cleared; repeated events start
        // independent loads, and whichever finishes last sets the count.
        viewModelScope.launch {
            val res = withContext(ioDispatcher) {
                authRepository.getNotificationCount()
            }

            // A failed request leaves the current count unchanged
            res.onSuccess { response ->
                _state.update { it.copy(notificationCount = response.count) }
            }
        }
    }

    fun handleEvent(event: EventUi) {
        // Because EventUi is sealed, adding a subtype requires a branch here.
        when (event) {
            is EventUi.LoadNotificationCount -> loadNotificationCount()
        }
    }


}
