/*
 * Immutable UI state for the voice report screen; every field has a default, so the no-argument
 * constructor gives the idle state.
 */
package com.tornerix.guardio.ui.presentation.recordreport.voicereport.viewmodel

data class VoiceReportState(
    val isRecording: Boolean = false,
    val isPlaying: Boolean = false,
    val playbackProgress: Float = 0.0f,
    val timer: String = "",
    val textInput: String = "",
    val voiceList: List<Int>? = null
)
