/*
 * Backs the home tab screen by holding one HomeState in a StateFlow and sending one-off navigation
 * requests through a channel. All UI actions and the four startup loads go through handleEvent,
 * which hands each event to a private handler. The loading handlers launch coroutines in
 * viewModelScope that keep collecting repository flows and write each emission into the state with
 * update. Those coroutines run until the scope is cancelled. The click handlers pick a Route and
 * pass it to navigateTo, which queues it as a Navigate side effect for the screen to collect.
 */
package com.tornerix.guardio.ui.presentation.home.tabs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.AppRepository
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.presentation.home.model.HomeItemData
import com.tornerix.guardio.ui.presentation.home.model.HomeItemType
import draft.DraftStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import message.MessageData
import app.home.OfficeMessageDataSource
import app.tour.repository.GashtzaniDataSource
import app.report.ReportMediaRepository
import user.UserData

/**
 * Both dispatchers default to IO and Main. Every IO hop and the main-thread state write use these
 * parameters rather than Dispatchers directly.
 */
class HomeTabViewModel(
    private val authRepository: AppRepository,
    private val officeRepository: OfficeMessageDataSource,
    private val reportMediaRepository: ReportMediaRepository,
    private val patrolRepository: GashtzaniDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewModel() {


    /**
     * userData stays null until getUserDataFlow first emits.
     */
    data class HomeState(
        val homeItemData: List<HomeItemData> = emptyList<HomeItemData>(),
        val cardsData: List<MessageData> = emptyList(),
        val userData: UserData? = null,
        val updating: Boolean = false,
        val showEmergencyDialog: Boolean = false
    )

    /**
     * Side effects are one-shot requests the screen acts on once, kept apart from the replayable
     * HomeState.
     */
    sealed class HomeSideEffect {
        data class Navigate(val route: Route) : HomeSideEffect()
    }

    sealed class HomeEvent {
        data object LoadHomeItems : HomeEvent()
        data object LoadUserData : HomeEvent()
        data object LoadUpdatingState : HomeEvent()
        data object RequestCardsData : HomeEvent()
        data class NavigateTo(val route: Route) : HomeEvent()
        data class ShowEmergencyDialog(val show: Boolean) : HomeEvent()
        data object GashZaniClicked : HomeEvent()
        data object ReportedPatrolClicked : HomeEvent()
        data object ReportedListClicked : HomeEvent()
    }

    private val _state = MutableStateFlow(HomeState())
    val state: StateFlow<HomeState> = _state.asStateFlow()

    /**
     * A Channel built with no capacity is a rendezvous channel, so each send suspends until the
     * screen receives it. Through receiveAsFlow, each effect reaches only one collector.
     */
    private val _sideEffect = Channel<HomeSideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    /**
     * The four handlers each launch their own coroutines, so the order here is only the order they
     * start. Sending one of these events again later starts another collecting coroutine next to
     * the first.
     */
    init {
        handleEvent(HomeEvent.LoadUpdatingState)
        handleEvent(HomeEvent.LoadHomeItems)
        handleEvent(HomeEvent.LoadUserData)
        handleEvent(HomeEvent.RequestCardsData)
    }

    /**
     * The list order here is the order the items appear in the state.
     */
    private fun getHomeItems(): List<HomeItemData> {
        return listOf(
            HomeItemData(
                type = HomeItemType.GASHTZANI,
                titleRes = R.string.home_item_gashtzani_title,
                descriptionRes = R.string.home_item_gashtzani_description,
                iconRes = R.drawable.ic_home_ps
            ),
            HomeItemData(
                type = HomeItemType.GOZARESH_VAGHAYEH,
                titleRes = R.string.home_item_gozaresh_vaghayeh_title,
                descriptionRes = R.string.home_item_gozaresh_vaghayeh_description,
                iconRes = R.drawable.ic_report_inc
            ),
            HomeItemData(
                type = HomeItemType.GOZARESHAT_GASHTZANI,
                titleRes = R.string.home_item_gozareshat_gashtzani_title,
                descriptionRes = R.string.home_item_gozareshat_gashtzani_description,
                iconRes = R.drawable.ic_dashboard_page
            ),
        )
    }

    private fun loadHomeItems() {
        viewModelScope.launch {
            _state.update {
                it.copy(
                    homeItemData = getHomeItems()
                )
            }
        }
    }

    /**
     * The getCurrentUser call only triggers the fetch. Its return value is not used here, and the
     * user reaches the state only through the flow subscription.
     */
    private fun loadUserData() {
        viewModelScope.launch {
            authRepository.getCurrentUser()
        }
        // Fetch and subscription run as separate coroutines, so the state takes every value
        // getUserDataFlow emits, whenever the fetch finishes.
        subscribeUserDataFlow()
    }

    /**
     * Sending happens in a new coroutine, so callers return at once even while the rendezvous send
     * waits for a receiver.
     */
    private fun navigateTo(route: Route) {
        viewModelScope.launch {
            _sideEffect.send(HomeSideEffect.Navigate(route))
        }
    }

    /**
     * No draft opens a fresh patrol. A TRACK draft resumes tracking, and any other draft kind
     * goes to the point route.
     */
    private fun onGashZaniClicked() {
        viewModelScope.launch(ioDispatcher) {
            // The draft lookup runs on ioDispatcher, and its result is the only input to the route
            // choice.
            val draft = patrolRepository.getDraftPatrol()

            if (draft != null) {
                // The stored kind is uppercased before the enum lookup, so "track" matches TRACK.
                // A kind that matches no DraftStatus name makes valueOf throw
                // IllegalArgumentException.
                when (DraftStatus.valueOf(draft.kind.uppercase())) {
                    DraftStatus.TRACK -> navigateTo(Route.GashtTrackingRoute)
                    else -> navigateTo(Route.GashtNoghteiRoute)
                }
            } else {
                navigateTo(Route.GashtzaniRoute)
            }
        }
    }

    private fun onReportedListClicked() {
        viewModelScope.launch(ioDispatcher) {
            navigateTo(Route.ReportedListRoute)
        }
    }

    /**
     * This forwards a fixed route, the same way as the reported-list click.
     */
    private fun onReportedPatrolClicked() {
        viewModelScope.launch(ioDispatcher) {
            navigateTo(Route.ReportedPatrolRoute)
        }
    }

    private fun onUpdatingState() {
        viewModelScope.launch {
            // Both calls return flows, and combine recomputes the flag whenever either one emits.
            // A count of 0 with doneDrafts true gives true, while 0 with false gives false.
            val reportMediaCount = reportMediaRepository.countReportMedia()
            val hasDoneDrafts = patrolRepository.hasDoneDrafts()

            // Updating while either source reports true
            combine(reportMediaCount, hasDoneDrafts) { mediaCount, doneDrafts ->
                mediaCount > 0 || doneDrafts
            }.flowOn(ioDispatcher).collect { updating ->
                withContext(mainDispatcher) {
                    // The state write is done inside mainDispatcher, while the upstream counting
                    // runs on ioDispatcher through flowOn.
                    _state.update { it.copy(updating = updating) }
                }
            }
        }
    }

    private fun requestCardsData() {
        viewModelScope.launch(ioDispatcher) {
            // distinctUntilChanged drops a message list equal to the one before it, so no state
            // update is made for content that has not changed.
            officeRepository.allMessages.flowOn(ioDispatcher).distinctUntilChanged().collect {
                _state.update { state ->
                    state.copy(cardsData = it)
                }
            }
        }

        // The refresh runs in its own coroutine, so it starts without waiting on the collection
        // above.
        viewModelScope.launch(ioDispatcher) {
            officeRepository.refreshMessages()
        }
    }

    /**
     * The update is synchronous, with no coroutine, so the flag is set before the call returns.
     */
    private fun showEmergencyDialog(show: Boolean) {
        _state.update { state ->
            state.copy(showEmergencyDialog = show)
        }
    }

    private fun subscribeUserDataFlow() {
        viewModelScope.launch {
            // Each emission replaces userData, including null, so the state always shows the
            // latest user value.
            authRepository.getUserDataFlow().flowOn(ioDispatcher).collect { userData ->
                _state.update {
                    it.copy(userData = userData)
                }
            }
        }
    }

    /**
     * This is the only public way to change state or request navigation. The when statement covers
     * every HomeEvent subclass, so adding one requires a branch here.
     */
    fun handleEvent(event: HomeEvent) {
        when (event) {
            HomeEvent.LoadHomeItems -> loadHomeItems()
            HomeEvent.LoadUpdatingState -> onUpdatingState()
            HomeEvent.LoadUserData -> loadUserData()
            HomeEvent.RequestCardsData -> requestCardsData()
            is HomeEvent.NavigateTo -> navigateTo(event.route)
            is HomeEvent.ShowEmergencyDialog -> showEmergencyDialog(event.show)
            HomeEvent.GashZaniClicked -> onGashZaniClicked()
            HomeEvent.ReportedPatrolClicked -> onReportedPatrolClicked()
            HomeEvent.ReportedListClicked -> onReportedListClicked()
        }
    }


}
