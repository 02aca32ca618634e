/*
 * Builds the report list screen's state by merging reports stored on the device with those
 * returned by the report repository, sorted by their parsed timestamps. The list is loaded once
 * from init, and the screen can call loadItems again to retry. Each load publishes the local items
 * first, then the merged list together with the loading and error flags. deleteItem changes the
 * list only after the repository reports success, and a failure sends a one-off toast through a
 * channel. The screen reads state as a StateFlow and takes each side effect once from sideEffect.
 */
package com.tornerix.guardio.ui.presentation.recordreport.list.viewmodel

import android.Manifest
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chart.StringResources
import app.permission.PermissionUtils
import app.report.ReportMediaRepository
import app.storage.TrustedTimeManager
import app.util.formatIsoTimestamp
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
import report.model.MediaCreatedByUi
import report.model.ReportedMediaUi
import app.repository.AppRepository
import java.time.Instant
import java.time.OffsetDateTime

/**
 * The user's reports: the server's, and the ones still queued on the device, newest first.
 */
class ReportedListViewModel(
    private val appRepository: AppRepository,
    private val reportRepository: ReportMediaRepository,
    private val permissionUtils: PermissionUtils,
    private val resourceUtils: StringResources,
    private val trustedTimeManager: TrustedTimeManager,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    /**
     * Every change goes through update with copy, so the three fields always change together and
     * no half-updated state is published.
     */
    private val _state = MutableStateFlow(ReportedListState())
    val state = _state.asStateFlow()

    /**
     * A default Channel has no buffer, so send suspends until the screen collects, and
     * receiveAsFlow hands each effect to a single collector only once.
     */
    private val _sideEffect = Channel<ReportedListSideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    /**
     * What the video report needs: the camera, the microphone for its sound, and the media to pick.
     */
    val recordVideoPermissionList: Array<String> = buildList {
        add(Manifest.permission.CAMERA)
        add(Manifest.permission.RECORD_AUDIO)
        // On Android 13 (TIRAMISU) and above, access to shared media is split into per-type
        // permissions, so those two replace READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            add(Manifest.permission.READ_MEDIA_IMAGES)
            add(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }.toTypedArray()

    /**
     * Starts the first load as soon as the view model exists, so the screen's first collection
     * already sees isLoading.
     */
    init {
        loadItems()
    }

    fun currentTimeMillis(): Long = trustedTimeManager.now()

    fun isRecordAudioGranted(): Boolean = permissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)

    /**
     * The queued reports come first from the database; a failed server call leaves them listed and
     * offers a retry.
     */
    fun loadItems() {
        viewModelScope.launch {
            // hasError is cleared here so a retry removes the previous failure flag while the new
            // request runs.
            _state.update { it.copy(isLoading = true, hasError = false) }
            val local = withContext(ioDispatcher) { localItems() }
            // Publishing the local items before the network call keeps queued reports visible
            // while the server request is still running.
            _state.update { it.copy(items = newestFirst(local)) }
            // The call returns a Result. On failure, getOrDefault adds nothing, so the list falls
            // back to the local items. For example, 2 local items and a failed call give 2 items,
            // isLoading false and hasError true.
            val remote = withContext(ioDispatcher) { reportRepository.getReports() }
            _state.update { state ->
                state.copy(
                    items = newestFirst(local + remote.getOrDefault(emptyList())),
                    isLoading = false,
                    hasError = remote.isFailure
                )
            }
        }
    }

    fun deleteItem(item: ReportedMediaUi) {
        viewModelScope.launch {
            val result = withContext(ioDispatcher) { reportRepository.deleteMedia(item) }
            result.onSuccess {
                // Removes the first element equal to item; if none matches, the list stays as it
                // was.
                _state.update { state -> state.copy(items = state.items - item) }
            }.onFailure {
                // The list stays unchanged on failure, and only the toast reports the problem.
                _sideEffect.send(ReportedListSideEffect.ShowToast(resourceUtils.loadString(R.string.problem_occurred)))
            }
        }
    }

    private suspend fun localItems(): List<ReportedMediaUi> {
        // A null user still yields items, with an empty environment and name, id 0 and no picture.
        val user = appRepository.getCurrentUser()
        return reportRepository.getAllReportMedia().map { report ->
            ReportedMediaUi(
                id = report.id,
                body = report.message,
                environment = user?.activeEnv.orEmpty(),
                timestamp = formatIsoTimestamp(report.timestamp),
                createdBy = MediaCreatedByUi(id = user?.id ?: 0, picture = user?.picture, fullName = user?.fullName.orEmpty()),
                mediaType = report.type.lowercase(),
                mediaUrl = report.mediaPath,
                isOnline = false
            )
        }
    }

    /**
     * Timestamps that fail to parse sort as Instant.EPOCH, after every later time. The sort is
     * stable, so items with equal keys keep their input order, which puts local items before
     * remote ones.
     */
    private fun newestFirst(items: List<ReportedMediaUi>) =
        items.sortedByDescending { runCatching { OffsetDateTime.parse(it.timestamp).toInstant() }.getOrNull() ?: Instant.EPOCH }
}

/**
 * Defaults give an empty, idle list with no error before the first load.
 */
data class ReportedListState(
    val items: List<ReportedMediaUi> = emptyList(),
    val isLoading: Boolean = false,
    val hasError: Boolean = false
)

/**
 * One-off events for the screen, as opposed to state it redraws from.
 */
sealed class ReportedListSideEffect {
    data class ShowToast(val message: String) : ReportedListSideEffect()
}
