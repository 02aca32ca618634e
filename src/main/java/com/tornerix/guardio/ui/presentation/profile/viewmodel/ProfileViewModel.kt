/*
 * Drives the profile screen by turning events into state updates and one-shot effects. onEvent
 * routes each ProfileEvent to a private handler. The toggles write the ProfileState flow directly,
 * while user loading, logout and picture upload run in viewModelScope with repository calls on
 * ioDispatcher. Toast, logout and navigation results go out through sideEffect instead of state,
 * so the screen must be collecting when they are emitted. The dispatchers are constructor
 * parameters so tests can replace IO and Main.
 */
package com.tornerix.guardio.ui.presentation.profile.viewmodel

import android.Manifest
import app.repository.AppRepository
import model.User
import android.net.Uri
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chart.StringResources
import app.profile.SessionCleaner
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.navgraph.Route
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel(
    private val authRepository: AppRepository,
    private val sessionCleaner: SessionCleaner,
    private val resourceUtils: StringResources,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ViewModel() {


    /**
     * Every write goes through update with copy, so one coroutine's change keeps the fields
     * another coroutine set.
     */
    private val _uiState: MutableStateFlow<ProfileState> = MutableStateFlow(ProfileState())
    val uiState: StateFlow<ProfileState> = _uiState

    /**
     * Created with no replay and no buffer, so an effect reaches only collectors that are active
     * at emit time and is not kept for later ones.
     */
    private val _sideEffect = MutableSharedFlow<ProfileSideEffect>()
    val sideEffect: SharedFlow<ProfileSideEffect> = _sideEffect.asSharedFlow()

    /**
     * The when is exhaustive over the sealed ProfileEvent, so a new event subtype will not compile
     * until it gets a branch here.
     */
    fun onEvent(event: ProfileEvent) = when (event) {
        ProfileEvent.LoadInitData -> loadInitData()
        ProfileEvent.ChangeLanguage -> changeLanguage()
        ProfileEvent.ChangePassword -> changePassword()
        ProfileEvent.Logout -> logout()
        is ProfileEvent.ToggleNotification -> toggleNotification(event.isEnabled)
        is ProfileEvent.ToggleLocation -> toggleLocation(event.isEnabled)
        is ProfileEvent.ToggleFingerPrint -> toggleFingerPrint(event.isEnabled)
        is ProfileEvent.ChangeProfile -> onChangeProfile(event.uri)
        is ProfileEvent.Navigate -> onNavigate(event.route)
    }

    private fun loadInitData() {
        // Each call starts another collector, so repeated LoadInitData events stack duplicate
        // collectors.
        viewModelScope.launch {
            // flowOn moves only the upstream observeUser work to ioDispatcher, while collect stays
            // on viewModelScope's context, and the state write is then pinned to mainDispatcher.
            authRepository.observeUser()
                .flowOn(ioDispatcher)
                .collect { user ->
                    withContext(mainDispatcher) {
                        _uiState.update {
                            it.copy(user = user)
                        }
                    }
                }

        }
    }

    private fun changeLanguage() {
    }

    private fun changePassword() {
    }

    private fun logout() {
        // The flag is set synchronously, before the coroutine starts, so the UI sees loading
        // within the same onEvent call.
        _uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            withContext(ioDispatcher) {
                authRepository.logout()
            }
            // Local logout runs whether the remote logout succeeded or not
            sessionCleaner.logout()
            // Emitted only after both the remote and the local logout have returned, so the screen
            // reacts after the session has been cleared.
            _sideEffect.emit(ProfileSideEffect.Logout)
        }
    }

    private fun onChangeProfile(uri: Uri) {
        _uiState.update { it.copy(isUploading = true) }
        viewModelScope.launch {
            val result = withContext(ioDispatcher) {
                authRepository.updateProfilePicture(
                    imageUri = uri
                )
            }
            // Both branches clear isUploading, and only the failure branch also emits a toast with
            // the localized problem_occurred text.
            if (result.isSuccess) {
                _uiState.update { it.copy(isUploading = false) }
            } else {
                _uiState.update { it.copy(isUploading = false) }
                _sideEffect.emit(ProfileSideEffect.ShowToast(resourceUtils.loadString(R.string.problem_occurred)))
            }
        }
    }


    private fun onNavigate(route: Route) {
        // A coroutine is needed because emit is a suspending call.
        viewModelScope.launch {
            _sideEffect.emit(
                ProfileSideEffect.Navigate(route)
            )
        }
    }


    /**
     * The toggles change only in-memory state, so a new ViewModel starts again from the
     * ProfileState defaults.
     */
    private fun toggleNotification(enabled: Boolean) {

        _uiState.update { it.copy(isNotificationEnabled = enabled) }
    }

    private fun toggleLocation(enabled: Boolean) {
        _uiState.update { it.copy(isLocationEnabled = enabled) }


    }

    private fun toggleFingerPrint(enabled: Boolean) {
        _uiState.update { it.copy(isFingerPrintEnabled = enabled) }
    }

    /**
     * Each toggle defaults to true, and user stays null until observeUser first emits.
     */
    data class ProfileState(
        val user: User? = null,
        val isNotificationEnabled: Boolean = true,
        val isLocationEnabled: Boolean = true,
        val isFingerPrintEnabled: Boolean = true,
        val isUploading: Boolean = false,
        val isLoading: Boolean = false,
    )


    sealed class ProfileEvent() {

        data object LoadInitData : ProfileEvent()

        data object ChangeLanguage : ProfileEvent()


        data object ChangePassword : ProfileEvent()


        data object Logout : ProfileEvent()

        data class ChangeProfile(val uri: Uri) : ProfileEvent()

        data class ToggleNotification(val isEnabled: Boolean) : ProfileEvent()
        data class Navigate(val route: Route) : ProfileEvent()

        data class ToggleLocation(val isEnabled: Boolean) : ProfileEvent()

        data class ToggleFingerPrint(val isEnabled: Boolean) : ProfileEvent()


    }

    sealed class ProfileSideEffect() {
        data class ShowToast(val message: String) : ProfileSideEffect()
        data object Logout : ProfileSideEffect()
        data class Navigate(val route: Route) : ProfileSideEffect()
    }


    /**
     * The list always holds exactly one permission, picked by API level: on Android 13 (API 33,
     * TIRAMISU) or later it is READ_MEDIA_IMAGES, and on API 32 or lower it is
     * READ_EXTERNAL_STORAGE.
     */
    fun getImagesPermissionList(): MutableList<String> {

        val permissions = arrayListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        return permissions
    }
}
