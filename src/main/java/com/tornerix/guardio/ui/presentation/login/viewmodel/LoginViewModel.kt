/*
 * Holds the phone number and password typed on the login screen and runs a login attempt with
 * them. The update methods write the two state flows. requestLogin reads their current values,
 * calls the repository on the injected dispatcher and reports progress and outcome through a
 * shared flow that the screen collects.
 */
package com.tornerix.guardio.ui.presentation.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.auth.errors.ApiErrorException
import app.repository.AppRepository
import app.notification.model.LoginRequest
import app.chart.StringResources
import com.tornerix.guardio.R

class LoginViewModel(
    private val resourceUtils: StringResources,
    private val authRepository: AppRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val _phoneNumber = MutableStateFlow(defaultPhoneNumber())
    val phoneNumber: StateFlow<String> = _phoneNumber.asStateFlow()

    private val _password = MutableStateFlow(defaultPassword())
    val password: StateFlow<String> = _password.asStateFlow()

    /**
     * Has no replay, so a state emitted while nobody collects is lost and a late collector never
     * sees earlier states; emit suspends until current collectors take the value.
     */
    private val _loginState = MutableSharedFlow<LoginState>()
    val loginState: SharedFlow<LoginState> = _loginState

    fun requestLogin() {
        // Each call emits Loading first and then exactly one of Success or Failure, all on
        // ioDispatcher.
        viewModelScope.launch(ioDispatcher) {
            _loginState.emit(LoginState.Loading)
            // Both fields are read once here, so edits made after this point do not change the
            // request already sent.
            authRepository.login(LoginRequest(_phoneNumber.value, _password.value))
                .onSuccess { user ->
                    println("requestLogin onSuccess")
                    _loginState.emit(LoginState.Success(user))
                }
                .onFailure { e ->
                    if (e is ApiErrorException) {
                        // Errors that are ApiErrorException carry their own message. Any other
                        // throwable gets the generic resource string below.
                        _loginState.emit(LoginState.Failure(e.error.message))
                    } else {
                        // Fall back to a generic error message
                        _loginState.emit(LoginState.Failure(resourceUtils.loadString(R.string.error_login)))
                    }
                    println("requestLogin onFailure" + e.message)
                }
        }
    }

    fun updatePassword(newPassword: String) {
        // viewModelScope runs on the main dispatcher; assigning a StateFlow a value equal to its
        // current one does not notify collectors.
        viewModelScope.launch {
            _password.value = newPassword
        }
    }

    fun updatePhoneNumber(newPhoneNumber: String) {
        viewModelScope.launch {
            _phoneNumber.value = newPhoneNumber
        }
    }

    private fun defaultPassword(): String {
        return ""
    }

    private fun defaultPhoneNumber(): String {
        return ""
    }
}
