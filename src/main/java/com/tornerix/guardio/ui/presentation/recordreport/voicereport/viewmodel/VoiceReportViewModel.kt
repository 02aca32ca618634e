/*
 * Records a voice note, shows a running timer and a decoded waveform, plays the recording back,
 * and queues it with typed text and the last known location as an audio report. startRecording
 * collects recording events and drives the timer and state, and a DataReceived event stores the
 * raw bytes in recordedVoice, which playCurrentVoice and saveData later read. All screen state
 * lives in one StateFlow changed through copy, while toasts and save success travel through a
 * Channel. Location is collected in the background from init, and only when both location
 * permissions are granted.
 */
package com.tornerix.guardio.ui.presentation.recordreport.voicereport.viewmodel

import android.Manifest
import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import audiofocus.AudioFocusRequester
import com.tornerix.guardio.R
import io.appmetrica.analytics.AppMetrica
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.LocationRepository
import app.database.migration.MediaType
import onlineconfig.OnlineConfigRepository
import app.permission.PermissionUtils
import player.VoicePlayer
import recording.RecordingEvent
import app.report.ReportMediaRepository
import usecase.GetUserVoiceUseCase
import usecase.StopRecordingUseCase
import app.chart.StringResources
import utils.VoiceRecordUtils
import app.service.background.WorkerScheduler

class VoiceReportViewModel(
    private val voiceRecordUtils: VoiceRecordUtils,
    private val workerUtils: WorkerScheduler,
    private val voicePlayer: VoicePlayer,
    private val audioFocusRequester: AudioFocusRequester,
    private val getUserVoiceUseCase: GetUserVoiceUseCase,
    private val stopRecordingUseCase: StopRecordingUseCase,
    private val reportMediaRepository: ReportMediaRepository,
    private val onlineConfigRepository: OnlineConfigRepository,
    private val resourceUtils: StringResources,
    private val permissionUtils: PermissionUtils,
    private val locationRepository: LocationRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    private val _state = MutableStateFlow(VoiceReportState())
    val state = _state.asStateFlow()

    /**
     * Raw bytes of the last finished recording. It is null before any recording and after
     * deleteCurrentVoice; playCurrentVoice then does nothing and saveData passes null as data.
     */
    private var recordedVoice: ByteArray? = null
    private var isTimerRunning = false
    private var timerJob: Job? = null
    /**
     * Milliseconds since the timer started. startTimer resumes from this value and resetTimer
     * zeroes it.
     */
    private var elapsedTime = 0L

    /**
     * A Channel built with no arguments has no buffer, so send suspends until the UI collects.
     * receiveAsFlow hands each effect to only one collector.
     */
    private val _sideEffect = Channel<VoiceReportSideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    /**
     * Stays null until the first location update, or for good if permissions were missing at init.
     * saveData then passes null latitude, longitude and accuracy.
     */
    private var userLocation: Location? = null

    /**
     * Both fine and coarse must be granted. It is read only once, from init, so a permission
     * granted later does not start collection.
     */
    private val isLocationPermissionGranted: Boolean
        get() {
            return permissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                permissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        }

    init {
        viewModelScope.launch {
            observeUserLocation()
        }
    }

    // Keeps the latest known location so it can be attached to the saved report.
    private suspend fun observeUserLocation() {
        if (isLocationPermissionGranted) {
            // collect suspends for as long as the flow emits, inside viewModelScope, so collection
            // stops when the view model is cleared. flowOn runs only the upstream on the IO
            // dispatcher.
            locationRepository
                .getLocationUpdates()
                .flowOn(ioDispatcher)
                .collect { location ->
                    userLocation = location
                }
        }
    }

    /**
     * The timer is reset here but updateTimer is not called, so the timer text keeps the last
     * shown value. Decoding runs on IO, and the state gets the sample list only after that.
     */
    private fun onVoiceRecordedDataReceived(voiceData: ByteArray) {
        resetTimer()
        recordedVoice = voiceData
        viewModelScope.launch {
            val dataAsList = withContext(ioDispatcher) { voiceRecordUtils.decodeSamples(voiceData) }
            _state.update { it.copy(isRecording = false, voiceList = dataAsList) }
        }
    }

    /**
     * Recording is stopped first, then audio focus and the player are released.
     */
    override fun onCleared() {
        stopRecording()
        releaseResources()
        super.onCleared()
    }

    private fun releaseResources() {
        audioFocusRequester.abandonFocus()
        voicePlayer.release()
    }

    /**
     * Clearing isTimerRunning ends the tick loop and cancel() interrupts its pending delay. Zeroing
     * elapsedTime makes the next start count from 00:00.
     */
    private fun resetTimer() {
        isTimerRunning = false
        timerJob?.cancel()
        elapsedTime = 0
    }

    private fun startTimer() {
        // Without this guard a second call would launch a second tick loop that writes elapsedTime
        // in parallel with the first.
        if (!isTimerRunning) {
            isTimerRunning = true
            timerJob =
                viewModelScope.launch {
                    // Resumes from the already elapsed time.
                    val startTime = System.currentTimeMillis() - elapsedTime
                    while (isTimerRunning) {
                        // For example, with elapsedTime 0 and a start at 10_000 ms, a tick at
                        // 13_050 ms gives elapsedTime 3_050, shown as 00:03.
                        elapsedTime = System.currentTimeMillis() - startTime
                        updateTimer()
                        delay(1000)
                    }
                }
        }
    }

    private fun updateTimer() {
        // 125_000 ms gives 125 s, so seconds 5 and minutes 2, shown as "02:05". Minutes wrap at
        // 60, so 3_660_000 ms shows "01:00". Locale.ENGLISH keeps the digits ASCII.
        val seconds = (elapsedTime / 1000) % 60
        val minutes = (elapsedTime / (1000 * 60) % 60)
        val timeText = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds)
        _state.update { it.copy(timer = timeText) }
    }

    fun deleteCurrentVoice() {
        stopPlayer()
        recordedVoice = null
        // Shows whatever elapsedTime holds. After a finished recording this is 0, because
        // onVoiceRecordedDataReceived reset it, so the text becomes 00:00.
        updateTimer()
        _state.update {
            it.copy(
                playbackProgress = 0f,
                textInput = "",
                voiceList = null
            )
        }
    }

    fun playCurrentVoice() {
        viewModelScope.launch {
            recordedVoice?.let { voice ->
                audioFocusRequester.requestFocus()
                try {
                    voicePlayer.play(
                        data = voice,
                        onPlaybackStopped = ::onPlaybackStopped,
                        onPlaybackStarted = ::onPlaybackStarted,
                        updateProgress = { progress ->
                            updatePlaybackProgress(progress)
                        }
                    )
                } finally {
                    // Focus is given up once play returns or throws, including when the coroutine
                    // is cancelled.
                    audioFocusRequester.abandonFocus()
                }
            }
        }
    }

    /**
     * Also called before recording, deleting and saving, so playback never overlaps those steps.
     */
    fun stopPlayer() {
        audioFocusRequester.abandonFocus()
        voicePlayer.stopPlayer()
    }

    private fun onPlaybackStopped() {
        _state.update { it.copy(isPlaying = false, playbackProgress = 0f) }
    }

    private fun onPlaybackStarted() {
        _state.update { it.copy(isPlaying = true, playbackProgress = 0f) }
    }

    private fun updatePlaybackProgress(progress: Float) {
        _state.update { it.copy(playbackProgress = progress) }
    }

    fun saveData() {
        viewModelScope.launch {
            // The online config decides whether audio reports may be sent.
            val canPostAudio = withContext(ioDispatcher) {
                onlineConfigRepository.getOnlineConfig().canPostAudio
            }
            if (!canPostAudio) {
                _sideEffect.send(VoiceReportSideEffect.ShowToast(resourceUtils.loadString(R.string.audio_report_not_available)))
                return@launch
            }
            stopPlayer()
            // state.value is read at this moment, so text typed after saveData starts is not
            // included.
            val result = withContext(ioDispatcher) {
                reportMediaRepository.queueReport(
                    body = state.value.textInput,
                    mediaType = MediaType.AUDIO,
                    latitude = userLocation?.latitude,
                    longitude = userLocation?.longitude,
                    accuracy = userLocation?.accuracy?.toInt(),
                    data = recordedVoice
                )
            }
            // onFailure takes an inline lambda, so return@launch leaves the whole coroutine. No
            // upload is scheduled and no success effect is sent.
            result.onFailure { e ->
                AppMetrica.reportError("Cannot Save File", e)
                return@launch
            }
            // The upload worker is scheduled only after the media info has been stored
            // successfully, and before the effect, which waits for a collector.
            workerUtils.enqueueUploadReportMedia()
            _sideEffect.send(VoiceReportSideEffect.SaveSuccessful)
        }
    }

    fun startRecording() {
        viewModelScope.launch {
            stopPlayer()
            // The previous timer and waveform are cleared before collection, so a new take starts
            // from 00:00 with no old samples shown.
            resetTimer()
            updateTimer()
            _state.update {
                it.copy(
                    isRecording = false,
                    voiceList = null
                )
            }
            // collect suspends until the use case's flow completes, so this coroutine stays alive
            // for the whole recording.
            getUserVoiceUseCase().collect { event ->
                when (event) {
                    RecordingEvent.Started -> {
                        startTimer()
                        _state.update { it.copy(isRecording = true) }
                    }

                    is RecordingEvent.Stopped -> {
                        // Stopped and Idle are handled the same way: the timer goes back to 00:00
                        // and the waveform is cleared.
                        resetTimer()
                        updateTimer()
                        _state.update { it.copy(isRecording = false, voiceList = null) }
                    }

                    RecordingEvent.Idle -> {
                        resetTimer()
                        updateTimer()
                        _state.update { it.copy(isRecording = false, voiceList = null) }
                    }

                    is RecordingEvent.DataReceived -> onVoiceRecordedDataReceived(event.recordingData.rawData)
                }
            }
        }
    }

    fun stopRecording() {
        viewModelScope.launch {
            // The tick loop stops before the use case is called, so the timer does not advance
            // while recording is being stopped.
            resetTimer()
            stopRecordingUseCase()
            _state.update { it.copy(isRecording = false) }
        }
    }

    /**
     * Only stored in state. saveData sends it as the report body, and deleteCurrentVoice clears
     * it.
     */
    fun updateTextInput(string: String) {
        _state.update { it.copy(textInput = string) }
    }
}
