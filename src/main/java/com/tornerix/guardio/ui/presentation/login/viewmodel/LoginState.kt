/*
 * Models what a login attempt reports: in progress, failed with a message, or succeeded with a
 * user.
 */
package com.tornerix.guardio.ui.presentation.login.viewmodel

import model.User

sealed class LoginState {

    data class Failure(val error: String) : LoginState()

    data object Loading : LoginState()

    data class Success(val user: User) : LoginState()
}
