/*
 * Shows a scrollable list of score items from a Koin-provided ScoreViewModel, under a top bar with
 * a back arrow and a second action that opens a confirmation dialog. The view model's state drives
 * both the rows and a footer that is either a spinner or a retry button. Tapping retry sends
 * EventUi.Retry back to the view model, which then publishes new state that recomposes the list.
 * Each row is drawn by ItemContent: a round jersey picture, a title and subtitle that take the
 * leftover width, and the score with an image beside it.
 */
package com.tornerix.guardio.ui.presentation.score

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.components.dialog.AlertDialog
import components.IconActionButton
import components.IconResourceActionButton
import image.JerseyComponent
import model.ScoreItem
import org.koin.androidx.compose.koinViewModel

/**
 * Material 3's TopAppBar is marked experimental, so calling it needs this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScoreScreen(navController: NavController) {
    // koinViewModel ties the instance to the nearest ViewModelStoreOwner, such as the navigation
    // back stack entry. The same view model and its state therefore survive recomposition and
    // configuration changes.
    val viewModel = koinViewModel<ScoreViewModel>()
    // collectAsState with no initial value starts from the flow's current value. Every later
    // emission recomposes the list and footer below.
    val uiState by viewModel.state.collectAsState()
    val sideEffect by viewModel.sideEffect.collectAsState(initial = null)
    val context: Context = LocalContext.current
    // Held with remember only, so an open dialog is not restored after the screen is recreated.
    var showAlertDialog by remember { mutableStateOf(value = false) }
    // The dialog is only part of the tree while the flag is true; setting it to false removes it
    // on the next recomposition.
    if (showAlertDialog) {
        // Confirming only clears the flag, which closes the dialog.
        AlertDialog(positiveText = stringResource(id = R.string.shutdown),
            title = stringResource(id = R.string.are_you_sure_you_want_to_quit_this_match),
            message = stringResource(id = R.string.your_hand_is_in_a_state_of_missing_a_board_or_white),

            onConfirm = {
                showAlertDialog = false
            })
    }

    // The title slot is left empty. The back arrow pops the navigation stack, while the action
    // button only opens the dialog. Scaffold reports the bar's height through innerPadding, which
    // the Box applies so the list starts below the bar.
    Scaffold(topBar = {
        TopAppBar(title = {
        }, modifier = Modifier.fillMaxWidth(), navigationIcon = {
            IconActionButton(
                Modifier
                    .fillMaxHeight()
                    .padding(horizontal = 16.dp),
                Icons.AutoMirrored.Filled.ArrowBack,
                { navController.navigateUp() }
            )
        }, actions = {
            IconResourceActionButton(
                Modifier
                    .fillMaxHeight()
                    .padding(horizontal = 16.dp),
                R.drawable.ic_arrow_back,
                { showAlertDialog = true }
            )
        }
        )
    }) { innerPadding ->
        Box(modifier = Modifier
            .padding(innerPadding)
            .fillMaxSize()) {
            // The 16dp padding is added inside the Scaffold's inner padding. Centring horizontally
            // keeps the narrower footer spinner or retry button in the middle of the list.
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                // Items are keyed by id, so ids must be unique within dataList; a repeated key
                // makes LazyColumn throw. Keys also let rows keep their state when the list
                // reorders.
                uiState.dataList.let { itemList ->

                    items(itemList, key = { item -> item.id }) { item ->
                        ItemContent(item = item)
                        // Drawn after every item, the last one included.
                        Divider(modifier = Modifier
                            .padding(horizontal = 8.dp),
                            color = MaterialTheme.colorScheme.outline,
                            thickness = 1.dp)
                    }

                }
                // At most one footer row is added after the list. Loading wins over error, and
                // with neither flag set there is no footer.
                if (uiState.isOnlineLoading) item {
                    // Shown as the last row, so it appears below the items already loaded.
                    LoadingPaging()
                } else if (uiState.hasOnlineError) item {
                    // Only reached when not loading. The retry button stays until the view model's
                    // state clears hasOnlineError or sets isOnlineLoading.
                    IconActionButton(
                        Modifier.padding(10.dp),
                        Icons.Filled.Refresh,
                        { viewModel.handleEvent(ScoreViewModel.EventUi.Retry) }
                    )
                }
            }
        }
    }
}

/**
 * Passing a modifier replaces the default one entirely, so callers lose the full width and
 * vertical padding unless they add them again.
 */
@Composable
private fun ItemContent(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 6.dp), item: ScoreItem,
) {
    // Vertical centring aligns the jersey with the middle of the text column. The score row opts
    // out of this with its own Alignment.Top.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        item.let {
            // The same drawable serves as placeholder and error, so a loading picture, a missing
            // url and a failed load all look alike. The 40dp size is set before the circular clip,
            // so the clip cuts a 40dp circle.
            JerseyComponent(
                imageUrl = it.imageUrl,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape),
                placeholder = painterResource(id = R.drawable.ic_jersysoccer24),
                error = painterResource(id = R.drawable.ic_jersysoccer24)
            )
        }
        // weight(1f) gives the text column whatever width the jersey and score leave, so long
        // titles wrap instead of pushing the score off the row.
        Column(modifier = Modifier
            .weight(1f)
            .padding(horizontal = 10.dp, vertical = 16.dp)) {
            // fillMaxWidth here fills only the weighted column's width, not the row's.
            Text(
                text = item.title,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold)
            )
            // The 4dp top padding separates the subtitle from the title. Its smaller label style
            // keeps it visually under the title.
            Text(
                text = item.subtitle,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.labelMedium
            )
        }
        // Pinned to the top with 20dp of top padding rather than centred, so the score lines up
        // near the title even when the subtitle wraps.
        Row(
            modifier = Modifier
                .align(Alignment.Top)
                .padding(start = 8.dp, top = 20.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Printed with toString, with no number formatting.
            Text(
                text = item.score.toString(),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium
            )

            // No size modifier is given, so the image is drawn at the drawable's intrinsic size.
            Image(painter = painterResource(id = R.drawable.ic_launcher_background), contentDescription = "star")
        }
    }
}
