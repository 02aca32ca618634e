/*
 * Immutable main-screen state; its defaults give splashCondition true with no start destination
 * and no version data.
 */
package com.tornerix.guardio.ui.presentation.mainActivity.viewmodel

import domain.CheckVersionData

import com.tornerix.guardio.ui.navgraph.Route

data class MainScreenState(
    val splashCondition: Boolean = true,
    val startDestination: Route? = null,
    val checkVersionData: CheckVersionData? = null
)
