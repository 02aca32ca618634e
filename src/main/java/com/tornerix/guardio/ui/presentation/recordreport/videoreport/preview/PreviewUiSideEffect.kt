/*
 * One-off events for the preview screen, either showing a toast message or reporting a save with
 * its openSource string.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview

sealed class PreviewUiSideEffect {
    data class ShowToast(val message: String) : PreviewUiSideEffect()
    data class SaveSuccessful(val openSource: String) : PreviewUiSideEffect()
}
