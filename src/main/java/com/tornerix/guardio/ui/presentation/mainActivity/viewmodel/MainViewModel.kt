/*
 * Runs the main screen: on creation it decides the start route from the login check, fetches app
 * version data for a version dialog and watches the online config. Screen data is published
 * through a StateFlow of MainScreenState, while one-shot navigation goes through a Channel exposed
 * as a Flow. Each event enters through onEvent, which dispatches to a private handler that
 * launches in viewModelScope. Config fetching needs a logged-in user; when there is none, a
 * user-data collector reruns the request once non-null user data appears.
 */
package com.tornerix.guardio.ui.presentation.mainActivity.viewmodel

import androidx.lifecycle.ViewModel
import onlineconfig.OnlineConfigRepository
import app.repository.AppRepository
import appsetting.AppSettingRepository
import com.tornerix.guardio.ui.navgraph.Route
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope

class MainViewModel(
    private val authRepository: AppRepository,
    private val appSettingRepository: AppSettingRepository,
    private val onlineConfigRepository: OnlineConfigRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ViewModel() {
    
    private val _state: MutableStateFlow<MainScreenState> =
        MutableStateFlow(MainScreenState())
    /**
     * Read-only view of _state; handlers change it only through update with copy.
     */
    val state: StateFlow<MainScreenState> = _state
    
    /**
     * Default rendezvous channel: send suspends until a collector takes the effect, and
     * receiveAsFlow hands each effect to just one collector.
     */
    private val _sideEffect = Channel<MainSideEffect>()
    val sideEffect: Flow<MainSideEffect> = _sideEffect.receiveAsFlow()
    /**
     * Held so the user-data flow is subscribed at most once per ViewModel.
     */
    private var userDataJob: Job? = null
    /**
     * Held so a new config request can cancel the running collector.
     */
    private var onlineConfigJob: Job? = null
    
    /**
     * Each handler launches its own coroutine, so this call order does not fix the order in which
     * their results land in the state.
     */
    init {
        onEvent(MainScreenEvent.CheckUserLogin)
        onEvent(MainScreenEvent.RequestOnlineConfig)
        onEvent(MainScreenEvent.CheckAppVersion)
    }
    
    private fun checkAppVersion() {
        viewModelScope.launch {
            withContext(ioDispatcher) {
                // On failure the state keeps its previous checkVersionData.
                appSettingRepository.getAppVersion()
            }.onSuccess { versionData ->
                _state.update { state ->
                    state.copy(
                        checkVersionData = versionData
                    )
                }
            }
        }
    }
    
    private fun checkUserLogin() {
        viewModelScope.launch {
            // Runs on viewModelScope's dispatcher, without switching to ioDispatcher.
            val isLoggedIn = authRepository.isLoggedIn()
            _state.update {
                // splashCondition stays true until the login check returns, and the start route is
                // chosen here.
                val route = if (isLoggedIn) Route.HomeRoute else Route.LoginScreenRoute
                it.copy(
                    splashCondition = false,
                    startDestination = route
                )
            }
        }
    }
    
    private fun navigateToRoute(route: Route) {
        viewModelScope.launch {
            // Launched so onEvent returns at once while send waits for the screen to collect.
            _sideEffect.send(MainSideEffect.Navigate(route = route))
        }
    }
    
    /**
     * A null checkVersionData is the state with no version dialog.
     */
    private fun onDismissAppVersionDialog() {
        viewModelScope.launch {
            _state.update { state ->
                state.copy(
                    checkVersionData = null
                )
            }
        }
    }
    
    private fun requestOnlineConfig() {
        // A new request replaces the config collector of the one before.
        onlineConfigJob?.cancel()
        // Example: no user at startup, so the user-data collector starts; when it emits a user,
        // this method runs again, cancels the finished job, finds the user logged in and fetches.
        onlineConfigJob = viewModelScope.launch {
            // Without a logged-in user, wait for user data before requesting the config
            if (!isUserLogin()) {
                // Each distinct non-null user value reruns requestOnlineConfig, which checks the
                // login state again before fetching; the user data is collected once.
                if (userDataJob == null) subscribeUserDataFlow()
                return@launch
            }
            onlineConfigRepository.fetchOnlineConfig()
                .flowOn(ioDispatcher)
                .collect {
                    // Navigation is triggered from the main dispatcher; navigateToRoute still
                    // launches its own coroutine.
                    withContext(mainDispatcher) {
                        // Only an invalid config causes navigation, to the expire route; valid
                        // values change nothing.
                        if (!it.isValid) {
                            navigateToRoute(Route.ExpireRoute)
                        }
                    }
                }
        }
    }
    
    private fun subscribeUserDataFlow() {
        userDataJob = viewModelScope.launch {
            authRepository.getUserDataFlow()
                .flowOn(ioDispatcher)
                .distinctUntilChanged()
                .collect {
                    if (it != null) {
                        requestOnlineConfig()
                    }
                }
        }
    }
    
    
    /**
     * Blocks the calling thread until isLoggedIn returns on ioDispatcher; requestOnlineConfig
     * calls it from inside its coroutine.
     */
    fun isUserLogin() = runBlocking(ioDispatcher) { authRepository.isLoggedIn() }
    
    fun onEvent(event: MainScreenEvent) {
        // Every handler launches a coroutine, so onEvent never waits for its result.
        when (event) {
            is MainScreenEvent.CheckAppVersion -> checkAppVersion()
            is MainScreenEvent.CheckUserLogin -> checkUserLogin()
            is MainScreenEvent.NavigateToRoute -> navigateToRoute(event.route)
            MainScreenEvent.DismissAppVersionDialog -> onDismissAppVersionDialog()
            MainScreenEvent.RequestOnlineConfig -> requestOnlineConfig()
        }
    }
}
