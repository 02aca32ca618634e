/*
 * Shows the home tabs in a nested NavHost that switches between them with navController. Each tab
 * screen is handed a callback or the outer mainNavController instead. startDestination has to be
 * one of the three routes registered below.
 */
package com.tornerix.guardio.ui.presentation.home.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.tornerix.guardio.ui.presentation.home.HomePageTabs
import com.tornerix.guardio.ui.presentation.home.tabs.HomeTabPage
import com.tornerix.guardio.ui.presentation.notification.NotificationListPage
import com.tornerix.guardio.ui.presentation.profile.ProfileScreen

@Composable
fun HomeNavGraph(
    modifier: Modifier,
    navController: NavHostController,
    mainNavController: NavHostController,
    startDestination: String,
    readAllNotificationsCallback: () -> Unit = {}
) {
    // This host knows only the three tab routes, so navController can only switch between tabs.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier
    ) {
        // Tab pages navigate through the outer (main) controller, not the tab host's own.
        composable(HomePageTabs.HOME.route) {
            HomeTabPage(mainNavController)
        }
        composable(HomePageTabs.PROFILE.route) {
            ProfileScreen(mainNavController)
        }
        composable(HomePageTabs.NOTIFICATION.route) {
            // This page gets a callback rather than a controller; with the default {} the callback
            // does nothing.
            NotificationListPage(readAllNotificationsCallback)
        }
    }
}
