/*
 * Shows a list of reported patrols by first loading local summaries and then appending the remote
 * patrol list. Results and loading flags reach observers through the read-only `state` flow, while
 * `handleEvent` is the only entry point for work. A load starts on creation, and Retry repeats it.
 * Each load rebuilds `dataList` from scratch, so reloading does not add duplicate entries.
 */
package com.tornerix.guardio.ui.presentation.reportlist.viewmodel

import app.repository.AppRepository
import kotlinx.coroutines.CoroutineDispatcher
import androidx.lifecycle.ViewModel
import app.chart.AppUtils
import app.chart.StringResources
import app.tour.repository.GashtzaniDataSource
import app.ui.model.CreatedByUi
import app.ui.model.PatrolUi
import app.util.formatIsoTimestamp
import androidx.lifecycle.viewModelScope
import com.tornerix.guardio.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.storage.TrustedTimeManager

class ReportedPatrolViewModel(
    private val authRepository: AppRepository,
    private val patrolRepository: GashtzaniDataSource,
    private val trustedTimeManager: TrustedTimeManager,
    private val resourceUtils: StringResources,
    private val appUtils: AppUtils,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    // -------------------- State --------------------
    data class ReportedPatrolState(
        val dataList: List<PatrolUi> = emptyList(),
        val isOfflineLoading: Boolean = false,
        val isOnlineLoading: Boolean = false,
        val hasOnlineError: Boolean = false
    )

    /**
     * Updates go through `update`, so each copy is built from the latest state.
     */
    private val _state = MutableStateFlow(ReportedPatrolState())
    val state: StateFlow<ReportedPatrolState> = _state.asStateFlow()

    // -------------------- SideEffect --------------------
    sealed class ReportedPatrolSideEffect {
        data class ShowToast(val message: String): ReportedPatrolSideEffect()

    }
    /**
     * `receiveAsFlow` delivers each side effect to only one collector.
     */
    private val _sideEffect = Channel<ReportedPatrolSideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    // -------------------- Event --------------------
    sealed class ReportedPatrolEvent {
        data object LoadReportListItems : ReportedPatrolEvent()
        data object Retry : ReportedPatrolEvent()

    }

    /**
     * Starts the first load as soon as the ViewModel is created, so the UI does not need to send
     * an initial event.
     */
    init {
        handleEvent(ReportedPatrolEvent.LoadReportListItems)
    }

    fun currentTimeMillis(): Long {
        return trustedTimeManager.now()
    }

    // -------------------- Data Loading --------------------
    private suspend fun getLocalReportedPatrolList(): List<PatrolUi> {
        // Runs on `ioDispatcher`. There must be a current user here, because `!!` throws if
        // `getCurrentUser` returns null.
        return withContext(ioDispatcher) {
            val user = authRepository.getCurrentUser()!!
            val patrolList = patrolRepository.getPatrolSummaries()

            // Every local item is credited to the current user and marked offline.
            patrolList.map { summary ->
                val title = resourceUtils.loadString(R.string.default_tour_title)
                // Converts milliseconds to whole minutes with integer division. For example,
                // 150000 ms becomes 150 s and then 2 minutes, and 59999 ms becomes 0.
                val durationMinutes = summary.duration / 1000 / 60
                val unit = appUtils.context.getString(R.string.minutes)
                val durationString = "$durationMinutes $unit"
                // Joins the localized fragments with single spaces, in the order duration, point
                // count and user name.
                val description = "${resourceUtils.loadString(R.string.done_a_tour_for_duration)} $durationString ${resourceUtils.loadString(R.string.and_the_points_count_)} ${summary.pointCount} ${resourceUtils.loadString(R.string.patrol_points)} ${user.fullName}"
                val time = formatIsoTimestamp(summary.time)

                PatrolUi(
                    id = summary.id,
                    title = title,
                    desc = description,
                    time = time,
                    createdBy = CreatedByUi(user.id, user.picture, user.fullName),
                    isOnline = false

                )
            }
        }
    }

    private fun loadItems() {
        viewModelScope.launch {
            _state.update { it.copy(isOfflineLoading = true) }

            val offlineData = getLocalReportedPatrolList()
            // Shows the offline data at once, starts the online phase and clears any earlier
            // error.
            _state.update {
                it.copy(
                    dataList = offlineData,
                    isOfflineLoading = false,
                    isOnlineLoading = true,
                    hasOnlineError = false
                )
            }

            // The remote call returns a `Result`, so a failure is handled below instead of being
            // thrown.
            val result = patrolRepository.getPatrols()
            if (result.isSuccess) {
                val onlineList = result.getOrThrow()
                _state.update {
                    it.copy(
                        dataList = offlineData + onlineList,
                        isOnlineLoading = false,
                        hasOnlineError = false
                    )
                }
            } else {
                // On failure the offline list stays visible, and only the flags change.
                _state.update {
                    it.copy(
                        isOnlineLoading = false,
                        hasOnlineError = true
                    )
                }
            }
        }
    }

    // -------------------- Event Handling --------------------
    fun handleEvent(event: ReportedPatrolEvent) {
        // Both events run the same load. A new call does not cancel an earlier one that is still
        // running, so their state updates can interleave.
        when (event) {
            ReportedPatrolEvent.LoadReportListItems -> loadItems()
            ReportedPatrolEvent.Retry -> loadItems()
        }
    }


}
