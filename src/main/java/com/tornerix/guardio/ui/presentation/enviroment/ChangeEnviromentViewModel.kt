/*
 * Lets a user pick one environment from their profile and save that choice. Construction starts a
 * profile fetch on the IO dispatcher, and the result either fills a StateFlow with the items and
 * current selection or sets an error flag that Retry clears by fetching again. ChangeItem only
 * moves the selection in state; SaveChange sends the cached profile's user id with that selection
 * and reports the outcome as one-shot side effects. SaveChange needs a load to have succeeded
 * first, because it reads the profile cached there.
 */
package com.tornerix.guardio.ui.presentation.enviroment

import model.EnvironmentItem
import model.UserProfileUi
import app.repository.AppRepository
import app.chart.StringResources
import app.notification.model.UpdateProfileRequest
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tornerix.guardio.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangeEnviromentViewModel(
    private val authRepository: AppRepository,
    private val resourceUtils: StringResources,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {

    /**
     * Set only by a successful load and not cleared by a later failed one, so a save after a
     * failed retry uses the earlier profile.
     */
    private var userProfileUi: UserProfileUi? = null

    private val _state = MutableStateFlow(StateUi())
    val state = _state.asStateFlow()

    /**
     * UNLIMITED capacity means send never suspends; receiveAsFlow hands each effect to a single
     * collector, buffering it until someone collects.
     */
    private val _sideEffect = Channel<SideEffect>(Channel.UNLIMITED)
    val sideEffect = _sideEffect.receiveAsFlow()

    data class StateUi(
        val dataList: List<EnvironmentItem> = emptyList(),
        val isSaveChangeLoading: Boolean = false,
        val isLoading: Boolean = false,
        val selectedId: Int = 0,
        val hasError: Boolean = false
    )

    sealed class EventUi {
        data object LoadItemsUi : EventUi()
        data object Retry : EventUi()
        data class ChangeItem(val item: EnvironmentItem) : EventUi()
        data object SaveChange : EventUi()
    }

    sealed class SideEffect {
        data class ShowToast(val message: String) : SideEffect()
        data object SuccessSave : SideEffect()
    }

    init {
        // Loading begins as soon as the view model exists, so the screen never has to send the
        // first load event itself.
        handleEvent(EventUi.LoadItemsUi)
    }

    private fun loadItems() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }

            val res = withContext(ioDispatcher) {
                authRepository.fetchUserProfile()
            }

            if (res.isSuccess) {
                val data = res.getOrNull()!!
                userProfileUi = data
                _state.update {
                    it.copy(
                        dataList = data.items,
                        isLoading = false,
                        selectedId = data.selected.id,
                        hasError = false
                    )
                }
            } else {
                _state.update {
                    it.copy(
                        isLoading = false,
                        hasError = true
                    )
                }
            }
        }
    }

    private fun saveChange() {
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isSaveChangeLoading = true
                )
            }
            val profile = userProfileUi!!
            // The selection is read once here, so a ChangeItem arriving while the request runs
            // does not affect this save.
            val selectedId = _state.value.selectedId
            val res = withContext(ioDispatcher) {
                authRepository.updateUserProfile(
                    UpdateProfileRequest(
                        profile.userId,
                        selectedId
                    )
                )
            }
            // The loading flag is cleared on both outcomes, before any effect is sent.
            _state.update {
                it.copy(
                    isSaveChangeLoading = false
                )
            }
            if (res.isSuccess) {
                // The toast is queued before SuccessSave, so a collector receives the message
                // first.
                _sideEffect.send(SideEffect.ShowToast(resourceUtils.loadString(R.string.info_saved_successfully)))
                _sideEffect.send(SideEffect.SuccessSave)
            } else {
                _sideEffect.send(SideEffect.ShowToast(resourceUtils.loadString(R.string.problem_occurred)))
            }
        }
    }

    /**
     * Load, Retry and SaveChange each launch a new coroutine per event; ChangeItem edits state
     * only and persists nothing until SaveChange.
     */
    fun handleEvent(event: EventUi) {
        when (event) {
            is EventUi.LoadItemsUi -> loadItems()
            is EventUi.Retry -> loadItems()
            is EventUi.ChangeItem -> _state.update { it.copy(selectedId = event.item.id) }
            is EventUi.SaveChange -> saveChange()
        }
    }
}
