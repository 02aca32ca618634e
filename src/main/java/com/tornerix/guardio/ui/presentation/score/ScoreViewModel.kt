/*
 * Loads score items from the repository on a background dispatcher and publishes them as a
 * StateFlow holding the list, a loading flag and an error flag. Creating the view model starts the
 * first load, and both events follow the same loading path.
 */
package com.tornerix.guardio.ui.presentation.score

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
import model.ScoreItem
import app.repository.AppRepository

class ScoreViewModel(
    private val authRepository: AppRepository,
        private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

) : ViewModel() {
    private val _state = MutableStateFlow(StateUi())
    val state = _state.asStateFlow()

    sealed class EventUi {
        data object LoadItemsUi : EventUi()
        data object Retry : EventUi()
    }

    data class StateUi(
        val dataList: List<ScoreItem> = emptyList(),
        val isOnlineLoading: Boolean = false,
        val hasOnlineError: Boolean = false,
    )

    sealed class SideEffect {
        data class ShowToast(val message: String) : SideEffect()
    }

    /**
     * With no capacity given this is a rendezvous channel, and receiveAsFlow hands each effect to
     * only one collector.
     */
    private val _sideEffect = Channel<SideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    init {
        handleEvent(EventUi.LoadItemsUi)
    }

    private fun loadItems() {
        viewModelScope.launch {
            // Only the loading flag changes here, so an earlier list and error flag stay visible
            // until the result arrives.
            _state.update { it.copy(isOnlineLoading = true) }

            // The repository call runs on ioDispatcher, and the state updates below resume in
            // viewModelScope's context.
            val onlineResult = withContext(ioDispatcher) {
                authRepository.getScoreItems()
            }
            onlineResult
                .onSuccess { list ->
                _state.update {
                    // Success also clears hasOnlineError, so a successful Retry removes an earlier
                    // error.
                    it.copy(
                        dataList = list,
                        isOnlineLoading = false,
                        hasOnlineError = false,
                    )
                }
            }.onFailure {
                // Failure leaves dataList untouched, so previously loaded items are kept.
                _state.update { it.copy(isOnlineLoading = false, hasOnlineError = true) }
            }
        }
    }
    /**
     * Each event launches a separate coroutine.
     */
    fun handleEvent(event: EventUi) {
        when (event) {
            is EventUi.LoadItemsUi -> loadItems()
            is EventUi.Retry -> loadItems()
        }
    }
}
