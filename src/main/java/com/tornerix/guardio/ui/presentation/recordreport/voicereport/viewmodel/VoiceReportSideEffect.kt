/*
 * One-off events the voice report screen reacts to: showing a toast message, or a completed save.
 */
package com.tornerix.guardio.ui.presentation.recordreport.voicereport.viewmodel

sealed class VoiceReportSideEffect {
    data class ShowToast(val message: String) : VoiceReportSideEffect()
    data object SaveSuccessful : VoiceReportSideEffect()
}
