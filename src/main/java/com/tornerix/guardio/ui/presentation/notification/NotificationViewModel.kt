/*
 * Loads notifications from the repository on an I/O dispatcher, publishes them in an immutable
 * StateUi through a StateFlow, and sends one-off side effects through a channel exposed as a Flow.
 * The UI calls handleEvent, which routes every event to one loading routine. That routine marks
 * loading, then on success replaces the list and sends ReadAll, or on failure sets the error flag.
 */
package com.tornerix.guardio.ui.presentation.notification

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AppRepository
import model.NotificationItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.notification.model.NotificationRequest
import app.storage.TrustedTimeManager

class NotificationViewModel(
    private val authRepository: AppRepository,
    private val trustedTimeManager: TrustedTimeManager,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    sealed class EventUi {
        data object LoadItemsUi : EventUi()
        data object Retry : EventUi()
    }

    data class StateUi(
        val dataList: List<NotificationItem> = emptyList(),
        val isOnlineLoading: Boolean = false,
        val hasOnlineError: Boolean = false,
    )

    sealed class SideEffect {
        data class ShowToast(val message: String) : SideEffect()
        data object ReadAll : SideEffect()
    }

    private val _state = MutableStateFlow(StateUi())
    val state: StateFlow<StateUi> = _state.asStateFlow()

    /**
     * A Channel with default capacity is rendezvous, so send suspends until the UI collects;
     * receiveAsFlow hands each effect to a single collector, while state replays its latest value.
     */
    private val _sideEffect = Channel<SideEffect>()
    val sideEffect: Flow<SideEffect> = _sideEffect.receiveAsFlow()

    /**
     * Loading starts at construction, so state fills before the UI sends any event.
     */
    init {
        handleEvent(EventUi.LoadItemsUi)
    }

    fun currentTimeMillis(): Long {
        return trustedTimeManager.now()
    }

    private fun loadItems() {
        viewModelScope.launch {

            // The previous dataList stays in state while loading, so old items remain visible.
            _state.update { it.copy(isOnlineLoading = true) }
            val notificationRequest = NotificationRequest()
            withContext(ioDispatcher) {
                authRepository.getNotifications(notificationRequest)
            }.onSuccess { notifications ->
                _state.update { currentState ->
                    currentState.copy(
                        dataList = notifications,
                        isOnlineLoading = false,
                        hasOnlineError = false
                    )
                }
                // ReadAll is sent only after a successful load, once the new list is in state.
                _sideEffect.send(SideEffect.ReadAll)
            }.onFailure {
                // dataList is left unchanged on failure, and no ReadAll is sent.
                _state.update { currentState ->
                    currentState.copy(
                        isOnlineLoading = false,
                        hasOnlineError = true
                    )
                }
            }
        }
    }
    fun handleEvent(event: EventUi) {

        // Each call launches its own coroutine, and earlier loads are not cancelled.
        when (event) {
            is EventUi.LoadItemsUi -> loadItems()
            is EventUi.Retry -> loadItems()
        }
    }
}
