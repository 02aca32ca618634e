/*
 * Shows a list of environments, lets the user mark one with a radio button and saves that choice
 * through a view model obtained from Koin. The screen reads a single state object from the view
 * model and draws the rows, a loading spinner or retry button, and the save button from it. User
 * actions go back only as EventUi events through handleEvent. One-off side effects are collected
 * separately: a toast for messages, and a return to the previous screen after a successful save.
 */
package com.tornerix.guardio.ui.presentation.enviroment

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import com.tornerix.guardio.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import components.IconActionButton
import model.EnvironmentItem
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangeEnviromentScreen(navController: NavHostController) {
    // koinViewModel resolves the instance from the current ViewModelStoreOwner, so recompositions
    // and configuration changes reuse the same view model and its state.
    val viewModel: ChangeEnviromentViewModel = koinViewModel()
    // Every new value emitted by state triggers a recomposition, and every branch below (rows,
    // spinner, retry, save button) is derived from this one snapshot.
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on lifecycleOwner, so collection starts once per owner rather than on each
    // recomposition. repeatOnLifecycle cancels the collector when the screen drops below STARTED
    // and relaunches it on return, so no toast or navigation runs while the screen is in the
    // background.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Toasts use the composition's context, and SuccessSave pops this screen off the back
            // stack. Saving therefore closes the screen only after the view model confirms
            // success, not when the button is tapped.
            viewModel.sideEffect.collect { effect ->
                when (effect) {
                    is ChangeEnviromentViewModel.SideEffect.ShowToast ->
                        Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()

                    is ChangeEnviromentViewModel.SideEffect.SuccessSave -> navController.popBackStack()
                }
            }
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                modifier = Modifier.fillMaxWidth(),
                title = {
                    Text(
                        text = stringResource(R.string.change_enviroment)
                    )
                },
                navigationIcon = {
                    IconActionButton(
                        Modifier
                            .fillMaxHeight()
                            .padding(horizontal = 16.dp),
                        Icons.AutoMirrored.Filled.ArrowBack,
                        {
                            // Leaves without sending SaveChange, so a selection that was made but
                            // not saved is not applied.
                            navController.navigateUp()
                        }
                    )
                }
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
            ) {
                Text(
                    text = stringResource(R.string.change_environment_notice),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.titleSmall
                )
                // weight(1f) gives the list whatever height remains after the notice text. This
                // keeps the save button below it on screen even when the list is long.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Rows are keyed by item.id so each row keeps its identity when dataList
                    // changes. LazyColumn throws on duplicate keys, so ids must be unique within
                    // the list.
                    items(
                        uiState.dataList,
                        key = { item -> item.id }
                    ) { item ->
                        ItemContent(
                            selectedId = uiState.selectedId, item = item,
                            onClick = {
                                viewModel.handleEvent(
                                    ChangeEnviromentViewModel.EventUi.ChangeItem(
                                        it
                                    )
                                )
                            }
                        )
                        // Drawn after every row, the last one included, as part of the same item.
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 8.dp),
                            thickness = 1.dp,
                            color = MaterialTheme.colorScheme.outline
                        )
                    }
                    // The spinner or retry button is appended after any rows already in dataList.
                    // If isLoading and hasError are both true, only the spinner shows.
                    if (uiState.isLoading) {
                        item {
                            CircularProgressIndicator()
                        }

                    } else if (uiState.hasError) {
                        item {
                            IconActionButton(
                                Modifier.padding(10.dp),
                                Icons.Filled.Refresh,
                                {
                                    // Retry is sent as an event; whatever reloads the list happens
                                    // inside the view model.
                                    viewModel.handleEvent(ChangeEnviromentViewModel.EventUi.Retry)
                                }
                            )
                        }
                    }
                }
                // The save button is hidden in both the loading and error states. For example,
                // with isLoading false and hasError true, only the retry button appears and the
                // user cannot save.
                if (!(uiState.isLoading || uiState.hasError)) {
                    Button(
                        onClick = {
                            viewModel.handleEvent(ChangeEnviromentViewModel.EventUi.SaveChange)
                        },
                        enabled = !uiState.isSaveChangeLoading,
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                            .height(64.dp)
                    ) {
                        // While a save is in progress the button is disabled and shows a 30dp
                        // spinner instead of its label. This prevents a second SaveChange from
                        // being sent by repeated taps.
                        if (uiState.isSaveChangeLoading) CircularProgressIndicator(Modifier.size(30.dp))
                        else Text(stringResource(id = R.string.change_environment_save))
                    }
                }
            }
        }
    )
}

/**
 * Draws one selectable row. Both the row click and the radio button call onClick with the same
 * item, so either sends ChangeItem. The radio only appears checked once the view model's
 * selectedId matches item.id, so selection follows state rather than local UI.
 */
@Composable
private fun ItemContent(
    modifier: Modifier = Modifier.fillMaxWidth(),
    selectedId: Int,
    item: EnvironmentItem,
    onClick: (item: EnvironmentItem) -> Unit,
) {
    Row(
        modifier = modifier
            .clickable { onClick(item) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Leading 16dp gap before the radio button.
        Spacer(modifier = Modifier.width(16.dp))
        RadioButton(
            selected = item.id == selectedId,
            onClick = { onClick(item) }
        )
        Text(
            text = item.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
        )
        Spacer(modifier = Modifier.width(16.dp))
    }
}
