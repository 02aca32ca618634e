/*
 * Shows a screen with two tappable cards under a top bar with a back button, and wires each tap to
 * a view model obtained from Koin and to a runtime permission request. Loading flags flow from the
 * view model's uiState into each card. One-off side effects are collected in a LaunchedEffect and
 * handed to GashtzaniSideEffectCollector. A local boolean, startPermissionRequestState, controls
 * whether RequestPermissions is composed: a tap sets it true, and every outcome callback sets it
 * back to false so that a later tap can ask again.
 */
package com.tornerix.guardio.ui.presentation.gashtzani

import android.Manifest
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.presentation.gashtzani.viewmodel.GashtzaniEvent
import com.tornerix.guardio.ui.presentation.gashtzani.viewmodel.GashtzaniState
import com.tornerix.guardio.ui.presentation.gashtzani.viewmodel.GashtzaniViewModel
import org.koin.androidx.compose.koinViewModel
import util.RequestPermissions

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GashtzaniScreen(navController: NavController) {
    val model: GashtzaniViewModel = koinViewModel<GashtzaniViewModel>()
    // collectAsState recomposes the screen on each new GashtzaniState, so the cards' spinners
    // follow the view model's loading flags.
    val uiState: GashtzaniState by model.uiState.collectAsState()
    val context = LocalContext.current
    // A plain remember keeps the flag across recompositions but not across configuration changes,
    // so a pending request is dropped on rotation.
    val startPermissionRequestState: MutableState<Boolean> = remember { mutableStateOf(value = false) }
    // Collection restarts if the model, context or navController changes, and it is cancelled when
    // the screen leaves composition.
    LaunchedEffect(
        key1 = model,
        key2 = context,
        key3 = navController,
        block = { model.sideEffect.collect(GashtzaniSideEffectCollector(context, navController)) })
    // RequestPermissions exists in the composition only while the flag is true, so resetting the
    // flag removes it and re-arms the next request.
    if (startPermissionRequestState.value) {
        val permissionsList: MutableList<String?> =
            mutableListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            )
        // POST_NOTIFICATIONS exists only from API 33, so the list holds two entries on API 32 and
        // three on API 33 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsList.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        // All three outcomes reset the flag the same way, so the screen never branches on whether
        // access was granted.
        RequestPermissions(
            permissions = permissionsList,
            onGranted = { startPermissionRequestState.value = false },
            onDenied = { startPermissionRequestState.value = false },
            onDismiss = { startPermissionRequestState.value = false })
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                modifier = Modifier.fillMaxWidth(),
                navigationIcon = { NavigateBackContent(navController) })
        },
        content = { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
                // The column scrolls when the cards are taller than the available space.
                Column(
                    modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState())
                ) {
                    // This card raises the permission request and sends SyncData in the same
                    // click, without waiting for the permission result.
                    ItemContent(
                        icon = R.drawable.ic_nfc,
                        title = R.string.gasht_noghtei,
                        isLoading = uiState.isGashtNoghteiLoading,
                        onClick = {
                            startPermissionRequestState.value = true
                            model.onEvent(GashtzaniEvent.SyncData)
                        })
                    ItemContent(
                        icon = R.drawable.ic_location_2,
                        title = R.string.gashtzani_tracking_title,
                        isLoading = uiState.isGashtSavarehLoading,
                        onClick = {
                            if (model.isLocationPermissionGranted()) {
                                model.onEvent(GashtzaniEvent.TrackingClicked)
                            } else {
                                startPermissionRequestState.value = true
                            }
                        })
                }
            }
        })
}

/**
 * Draws one clickable card row. The default modifier makes a full-width, 104dp tall card with a
 * 16dp rounded outline, and passing any modifier replaces that whole chain.
 */
@Composable
private fun ItemContent(
    modifier: Modifier =
        Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .height(104.dp)
            .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(16.dp)),
    icon: Int,
    title: Int,
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    // Clicks are ignored while the item is loading
    Card(
        onClick = { if (!isLoading) onClick() },
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background)
    ) {
        Row(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Every card uses the same fixed accessibility label, whatever its title.
            Image(painter = painterResource(icon), contentDescription = "alert")
            // weight(1f) gives the title all width left over by the icon, which keeps the spinner
            // pinned to the end.
            Text(
                text = stringResource(title),
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
            )
            // While the card is loading, the spinner appears and taps are swallowed.
            if (isLoading) {
                CircularProgressIndicator(Modifier.size(20.dp))
            }
        }
    }
}
