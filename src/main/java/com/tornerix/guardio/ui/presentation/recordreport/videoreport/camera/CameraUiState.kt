package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera

import java.io.File

/**
 * The defaults mean the torch is off, with no picture and no error.
 */
data class CameraUiState(
    val isTorchEnable: Boolean = false,
    val lastPicture: File? = null,
    val throwable: Throwable? = null,
)
