/*
 * Immutable preview screen state: by default not saving, no file, not video, and empty text input.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview

import java.io.File

data class PreviewUiState(
    val isSaving: Boolean = false,
    val file: File? = null,
    val isVideo: Boolean = false,
    val textInput: String = ""
)
