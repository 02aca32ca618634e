/*
 * Immutable camera state whose defaults mean the torch is off, nothing is captured and there is no
 * error.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera

import java.io.File

data class CameraUiState(
    val isTorchEnabled: Boolean = false,
    val capturedFile: File? = null,
    val error: Throwable? = null,
)
