/*
 * Draws the top bar's back arrow as an IconActionButton that fills the bar's height with 16dp side
 * padding. Tapping it pops the NavController back stack, and the auto-mirrored icon flips in
 * right-to-left layouts.
 */
package com.tornerix.guardio.ui.presentation.gashtzani

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import components.IconActionButton

@Composable
fun NavigateBackContent(navController: NavController) {
    // The Boolean from popBackStack is ignored, so a tap does nothing when the back stack has
    // nothing to pop.
    IconActionButton(
        modifier =
            Modifier
                .fillMaxHeight()
                .padding(horizontal = 16.dp),
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        onClick = { navController.popBackStack() },
    )
}
