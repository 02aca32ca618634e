/*
 * Camera modes, each carrying the string resource that labels it in the mode picker.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.model

import androidx.annotation.StringRes
import com.tornerix.guardio.R

/**
 * The camera's two modes (OptionSection).
 */
enum class CameraOption(@StringRes val titleRes: Int) {
    Photo(R.string.camera_photo),
    Video(R.string.camera_video),
}
