package com.tornerix.guardio.ui.presentation.home.model

/**
 * type tells entries apart; the title, description and icon are resource ids.
 */
data class HomeItemData(
    val type: HomeItemType,
    val titleRes: Int,
    val descriptionRes: Int,
    val iconRes: Int
)
