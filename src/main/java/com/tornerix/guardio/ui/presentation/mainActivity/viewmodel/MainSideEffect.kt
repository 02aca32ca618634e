/*
 * Closed set of main-screen side effects; Navigate, carrying a Route, is the only case.
 */
package com.tornerix.guardio.ui.presentation.mainActivity.viewmodel

import com.tornerix.guardio.ui.navgraph.Route

sealed class MainSideEffect {
    data class Navigate(val route: Route) : MainSideEffect()
}
