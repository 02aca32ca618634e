/*
 * Renders the home tab: a top bar, an optional stack of message cards, an emergency entry and a
 * list of home items, all drawn from state collected from a view model that Koin provides. Taps
 * become HomeEvent values passed to handleEvent. Navigation comes back from the view model as a
 * HomeSideEffect, and a LaunchedEffect hands its route to the NavController. The emergency dialog
 * is shown while a state flag is set, and dismissing it sends an event that clears the flag.
 */
package com.tornerix.guardio.ui.presentation.home.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.presentation.home.component.CardStackAnimation
import com.tornerix.guardio.ui.presentation.home.component.EmergencyContent
import com.tornerix.guardio.ui.presentation.home.component.HomeListContent
import com.tornerix.guardio.ui.presentation.home.component.HomeTopAppBar
import com.tornerix.guardio.ui.presentation.home.dialog.EmergencyDialog
import com.tornerix.guardio.ui.presentation.home.model.HomeItemType
import com.tornerix.guardio.ui.presentation.home.tabs.HomeTabViewModel.HomeEvent
import com.tornerix.guardio.ui.presentation.home.tabs.HomeTabViewModel.HomeSideEffect
import org.koin.androidx.compose.koinViewModel

@Composable
fun HomeTabPage(
    navController: NavController
) {
    val viewModel: HomeTabViewModel = koinViewModel()
    val state by viewModel.state.collectAsState()
    // Side effects start as null, so nothing happens until the view model emits one.
    val sideEffect by viewModel.sideEffect.collectAsState(initial = null)

    val scrollState = rememberScrollState()

    // Keyed on the side effect, so the block runs again only when a value different from the
    // previous one arrives; a null value is ignored.
    LaunchedEffect(sideEffect) {
        sideEffect?.let { effect ->
            when (effect) {
                is HomeSideEffect.Navigate -> {
                    navController.navigate(effect.route)
                }
            }
        }
    }

    Scaffold(
        topBar = { HomeTopAppBar(userData = state.userData, updating = state.updating) }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
        ) {
            // The column scrolls vertically because the top bar takes space and the list can be
            // longer than the screen.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // An empty card list skips the card stack entirely, and the spacer below becomes
                // the first element.
                if (state.cardsData.isNotEmpty()) {
                    // Tapping a card asks for navigation to a message route built from the card's
                    // message and date, with null for the second and fourth arguments.
                    CardStackAnimation(list = state.cardsData) { card ->
                        viewModel.handleEvent(
                            HomeEvent.NavigateTo(
                                Route.MessageRoute(
                                    card.message,
                                    null,
                                    card.date,
                                    null
                                )
                            )
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                EmergencyContent {
                    viewModel.handleEvent(HomeEvent.ShowEmergencyDialog(true))
                }
                // Each item type shown here is mapped to its own event, and the view model decides
                // what follows.
                HomeListContent(state.homeItemData) { item ->
                    when (item.type) {
                        HomeItemType.GASHTZANI -> {
                            viewModel.handleEvent(HomeEvent.GashZaniClicked)
                        }
                        HomeItemType.GOZARESH_VAGHAYEH -> {
                            viewModel.handleEvent(HomeEvent.ReportedListClicked)
                        }
                        HomeItemType.GOZARESHAT_GASHTZANI -> {
                            viewModel.handleEvent(HomeEvent.ReportedPatrolClicked)
                        }
                    }
                }
                // Leaves 48dp of empty space below the last item when the column is scrolled to
                // the end.
                Spacer(modifier = Modifier.height(48.dp))
            }
        }
    }
    // The dialog is placed outside the Scaffold and depends only on view model state, so it
    // survives recomposition until the dismiss event sets the flag to false.
    if (state.showEmergencyDialog) {
        EmergencyDialog(
            onDismiss = { viewModel.handleEvent(HomeEvent.ShowEmergencyDialog(false)) }
        )
    }
}
