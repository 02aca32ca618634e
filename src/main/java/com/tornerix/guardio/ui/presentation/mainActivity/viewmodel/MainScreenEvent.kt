/*
 * Closed set of main-screen inputs; only NavigateToRoute carries data, a Route, while the other
 * four are stateless singletons.
 */
package com.tornerix.guardio.ui.presentation.mainActivity.viewmodel

import com.tornerix.guardio.ui.navgraph.Route

sealed class MainScreenEvent {
    data class NavigateToRoute(val route: Route) : MainScreenEvent()
    data object CheckUserLogin : MainScreenEvent()
    data object RequestOnlineConfig : MainScreenEvent()
    data object CheckAppVersion : MainScreenEvent()
    data object DismissAppVersionDialog : MainScreenEvent()
}
