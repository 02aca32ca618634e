/*
 * Runs a change-password screen. The three text fields are copied into an immutable StateUi held
 * in a StateFlow. A SaveChange event starts a coroutine that checks that the two new passwords
 * match, sets loading, calls the repository on the IO dispatcher and then clears loading. Results
 * reach the UI as one-shot SideEffects on a channel rather than as state, so each toast or
 * navigation is received once and not kept in state.
 */
package com.tornerix.guardio.ui.presentation.password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tornerix.guardio.R
import app.auth.errors.ApiErrorException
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
import app.notification.model.UpdatePasswordRequest
import app.repository.AppRepository
import app.chart.StringResources

class ChangePasswordViewModel(
    private val authRepository: AppRepository,
    private val resourceUtils: StringResources,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    private val _state = MutableStateFlow(StateUi())
    val state: StateFlow<StateUi> = _state.asStateFlow()

    /**
     * UNLIMITED capacity means send never suspends, so effects sent while nothing is collecting
     * wait in the buffer until the UI collects them.
     */
    private val _sideEffect = Channel<SideEffect>(Channel.UNLIMITED)
    val sideEffect: Flow<SideEffect> = _sideEffect.receiveAsFlow()

    private fun saveChange() {
        viewModelScope.launch {
            // Only equality is checked here, so an empty new password with an empty repeat still
            // goes on to the repository.
            if (_state.value.newPassword != _state.value.repeatNewPassword) {
                _sideEffect.send(SideEffect.ShowToast(resourceUtils.loadString(R.string.pass_not_match)))
                return@launch
            }
            _state.update { it.copy(isLoading = true) }
            val request = UpdatePasswordRequest(
                _state.value.currentPassword, _state.value.newPassword, _state.value.repeatNewPassword
            )
            // The repository already reports failures through its Result
            val onlineResult = withContext(ioDispatcher) {
                authRepository.updatePassword(request)
            }
            // Loading is cleared before the result is folded, so it resets on both the success and
            // the failure path.
            _state.update { it.copy(isLoading = false) }
            // On success the toast is sent before SuccessSave, so a collector gets the message
            // first. On failure an ApiErrorException shows its own error message, and any other
            // throwable shows a generic string.
            onlineResult.fold(onSuccess = {
                _sideEffect.send(SideEffect.ShowToast(resourceUtils.loadString(R.string.pass_change)))
                _sideEffect.send(SideEffect.SuccessSave)
            }, onFailure = {
                when (it) {
                    is ApiErrorException -> _sideEffect.send(SideEffect.ShowToast(it.error.message))
                    else -> _sideEffect.send(SideEffect.ShowToast(resourceUtils.loadString(R.string.error_in_update_pass)))

                }
            })
        }
    }

    sealed class SideEffect {
        data object SuccessSave : SideEffect()
        data class ShowToast(val message: String) : SideEffect()

    }

    sealed class EventUi {
        data object SaveChange : EventUi()
    }

    fun handleEvent(event: EventUi) {
        when (event) {
            is EventUi.SaveChange -> saveChange()
        }
    }

    fun updateCurrentPassword(pass: String) {
        _state.update { it.copy(currentPassword = pass) }
    }

    fun updateNewPassword(pass: String) {
        _state.update { it.copy(newPassword = pass) }
    }

    fun updateRepeatNewPassword(pass: String) {
        _state.update { it.copy(repeatNewPassword = pass) }
    }

    data class StateUi(
        val isLoading: Boolean = false,
        val currentPassword: String = "",
        val newPassword: String = "",
        val repeatNewPassword: String = ""
    )
}
