/*
 * One-shot event telling the text report screen its report was queued.
 */
package com.tornerix.guardio.ui.presentation.recordreport.textreport.viewmodel

sealed class TextReportSideEffect {
    data object SaveSuccessful : TextReportSideEffect()
}
