/*
 * Builds the home screen: a Scaffold whose bottom bar switches between the HomePageTabs routes of
 * an inner navigation graph, with the outer controller handed on to HomeNavGraph. HomeScreen gets
 * HomeViewModel from Koin and collects its state. It asks the view model once, on first
 * composition, to load the notification count. It also gives HomeNavGraph a
 * readAllNotificationsCallback that sends the same request again. BottomNavigationBar reads the
 * inner controller's current back-stack entry to mark the selected tab, and shows the count as a
 * badge on the notification tab.
 */
package com.tornerix.guardio.ui.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.tornerix.guardio.ui.presentation.home.navigation.HomeNavGraph
import org.koin.androidx.compose.koinViewModel

@Composable
fun HomeScreen(mainNavController: NavHostController) {
    // The composition local can be null outside any ViewModel owner, so this fails fast with
    // IllegalStateException rather than reaching koinViewModel without an owner.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // The view model is stored in this owner's store, so it outlives recomposition for as long as
    // the owner lives.
    val viewModel = koinViewModel<HomeViewModel>(viewModelStoreOwner = viewModelStoreOwner)
    // Each new state emission recomposes this screen, which passes the fresh notificationCount to
    // the bottom bar.
    val state by viewModel.state.collectAsState()

    // The tabs get a controller of their own, remembered across recompositions and kept apart from
    // mainNavController.
    val innerNavController = rememberNavController()

    // A Unit key runs this only when HomeScreen enters composition, not on recomposition; leaving
    // and re-entering composition runs it again.
    LaunchedEffect(Unit) {
        viewModel.handleEvent(HomeViewModel.EventUi.LoadNotificationCount)
    }

    // innerPadding reserves room for the bottom bar, so the graph's content is not drawn under it.
    Scaffold(
        modifier = Modifier.fillMaxSize(), bottomBar = {
            BottomNavigationBar(innerNavController, state.notificationCount)
        }) { innerPadding ->
        HomeNavGraph(
            modifier = Modifier.padding(innerPadding),
            navController = innerNavController,
            mainNavController = mainNavController,
            startDestination = HomePageTabs.HOME.route,
            readAllNotificationsCallback = { viewModel.handleEvent(HomeViewModel.EventUi.LoadNotificationCount) }
        )
    }
}

@Composable
fun BottomNavigationBar(
    innerNavController: NavHostController,
    notificationCount: Int
) {
    val navBackStackEntry by innerNavController.currentBackStackEntryAsState()
    // The entry is null until the inner graph has a destination; in that case no tab shows as
    // selected.
    val currentDestination = navBackStackEntry?.destination

    Column(modifier = Modifier) {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(MaterialTheme.colorScheme.surface, RectangleShape)
        )
        NavigationBar(containerColor = MaterialTheme.colorScheme.surfaceContainer) {
            HomePageTabs.entries.forEach { screen ->
                val selected = currentDestination?.hierarchy?.any {
                    it.route == screen.route
                } == true

                NavigationBarItem(selected = selected, onClick = {
                    innerNavController.navigate(screen.route) {
                        // Popping back to the start destination, while saving the popped tabs'
                        // state, keeps switching tabs from piling up entries. For example, HOME,
                        // then PROFILE, then NOTIFICATION leaves only the start entry with
                        // NOTIFICATION on top.
                        popUpTo(innerNavController.graph.startDestinationId) {
                            saveState = true
                        }
                        // Tapping the tab that is already on top does not push a second copy of
                        // it.
                        launchSingleTop = true
                        // Brings back the state saved for the tab when the user left it.
                        restoreState = true
                    }
                }, icon = {
                    Box {
                        Icon(
                            painter = painterResource(screen.icon),
                            contentDescription = stringResource(screen.titleResId)
                        )
                        // نمایش Badge فقط برای تب نوتیفیکیشن
                        if (screen.route == HomePageTabs.NOTIFICATION.route && notificationCount > 0) {
                            Badge(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(start = 20.dp)
                            ) {
                                // 150 shows as "99+" and 7 shows as "7"; a count of zero or below
                                // shows no badge, because of the check above.
                                Text(
                                    text = if (notificationCount > 99) "99+" else notificationCount.toString(),
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }
                    }
                }, label = {
                    Text(
                        text = stringResource(screen.titleResId),
                        style = MaterialTheme.typography.labelSmall
                    )
                }, alwaysShowLabel = false,
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = MaterialTheme.colorScheme.onSurface,
                        selectedTextColor = MaterialTheme.colorScheme.onSurface,
                        unselectedIconColor = MaterialTheme.colorScheme.onSurface,
                        unselectedTextColor = MaterialTheme.colorScheme.onSurface
                    )
                )
            }
        }
    }
}
