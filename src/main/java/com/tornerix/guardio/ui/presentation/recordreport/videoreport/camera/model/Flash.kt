/*
 * Maps each flash choice to its icon, label and camposer FlashMode, and getCurrentValues decides
 * which choices the picker offers.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.tornerix.guardio.R
import com.ujizin.camposer.state.FlashMode

/**
 * The camera's flash modes (FlashBox). A video takes no flash shot, so it offers Off only; its
 * light is the torch toggle.
 */
enum class Flash(@DrawableRes val drawableRes: Int, @StringRes val contentRes: Int, val mode: FlashMode) {
    Off(R.drawable.ic_flash_on, R.string.flash_off, FlashMode.Off),
    On(R.drawable.ic_flash_on, R.string.flash_on, FlashMode.On),
    Auto(R.drawable.ic_flash_on, R.string.flash_auto, FlashMode.Auto);

    companion object {
        /**
         * In photo mode, entries returns all three in declaration order: Off, On, Auto.
         */
        fun getCurrentValues(isVideo: Boolean): List<Flash> = if (isVideo) listOf(Off) else entries
    }
}
