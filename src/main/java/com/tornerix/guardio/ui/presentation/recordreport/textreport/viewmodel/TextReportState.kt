/*
 * Immutable screen state for the text report; copies replace it on edits.
 */
package com.tornerix.guardio.ui.presentation.recordreport.textreport.viewmodel

data class TextReportState(
    val isLoading: Boolean = false,
    val textInput:String = ""
)
