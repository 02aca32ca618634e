package com.tornerix.guardio.ui.presentation.home.model

/**
 * type tells entries apart; title, description and icon are plain Int values.
 */
data class HomeItemData(
    val type: HomeItemType,
    val title: Int,
    val description: Int,
    val icon: Int
)
