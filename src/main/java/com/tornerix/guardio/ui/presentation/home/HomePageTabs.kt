/*
 * Defines the three bottom-bar tabs, each pairing a navigation route string with a title string
 * resource and an icon drawable; the declaration order is the order the bar shows them in.
 */
package com.tornerix.guardio.ui.presentation.home

import com.tornerix.guardio.R
import kotlinx.serialization.Serializable

@Serializable
enum class HomePageTabs(
    val route: String,
    val titleResId: Int,
    val icon: Int,
) {
    PROFILE(route = "Profile", titleResId = R.string.profile, icon = R.drawable.ic_profile),
    HOME(route = "Home", titleResId = R.string.home, icon = R.drawable.ic_home),
    NOTIFICATION(route = "Notification", titleResId = R.string.notifications, icon = R.drawable.ic_notfication)
}
