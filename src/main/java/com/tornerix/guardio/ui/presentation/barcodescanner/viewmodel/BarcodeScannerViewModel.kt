/*
 * Holds the scanner's torch on/off state and keeps it in step with the camera repository. On
 * creation it reads the stored torch flag on the IO dispatcher and pushes it into the state flow.
 * Each TorchEnable event then sets the torch through the repository before the state changes.
 */
package com.tornerix.guardio.ui.presentation.barcodescanner.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preferences.TorchKeys
import repository.CameraRepository

class BarcodeScannerViewModel(
    internal val cameraRepository: CameraRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val _state = MutableStateFlow(State())
    val state = _state.asStateFlow()

    init {
        // Restore the stored torch setting
        viewModelScope.launch {
            // Until this read returns, the state keeps its default of false.
            val isTorchEnable = withContext(ioDispatcher) {
                cameraRepository.preferences.read(TorchKeys.ENABLED)
            }
            _state.update { it.copy(isTorchEnable = isTorchEnable) }
        }
    }

    fun handleEvent(event: Event) {
        when (event) {
            is Event.TorchEnable -> onSetTorchEnable(event.isTorchEnable)
        }
    }

    private fun onSetTorchEnable(isTorchEnable: Boolean) {
        viewModelScope.launch {
            withContext(ioDispatcher) {
                cameraRepository.setTorchEnabled(isTorchEnable)
            }
            // The state changes only after setTorchEnabled returns, so if that call throws, the
            // shown state keeps its old value.
            _state.update { it.copy(isTorchEnable = isTorchEnable) }
        }
    }

    data class State(
        val isTorchEnable: Boolean = false
    )

    sealed class Event {
        data class TorchEnable(val isTorchEnable: Boolean) : Event()
    }
}
