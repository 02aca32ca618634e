/*
 * Enumerates the three kinds of home entry that HomeItemData distinguishes.
 */
package com.tornerix.guardio.ui.presentation.home.model

enum class HomeItemType {
    GASHTZANI,
    GOZARESH_VAGHAYEH,
    GOZARESHAT_GASHTZANI
}
