package com.tornerix.guardio.ui.presentation.gashtzani

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

@Composable
fun NavigateBackContent(navController: NavController) {
    // Pops one entry. With nothing left to pop, popBackStack returns false, the result is ignored,
    // and the tap does nothing.
    IconAction(
        modifier =
            Modifier
                .fillMaxHeight()
                .padding(horizontal = 16.dp),
        imageVector = backIcon(),
        onClick = { navController.popBackStack() },
    )
}
