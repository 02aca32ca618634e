/*
 * One-off camera events, where Captured carries a file that may be null.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera

import java.io.File

sealed class CameraSideEffect {
    data class Captured(val file: File?) : CameraSideEffect()
}
