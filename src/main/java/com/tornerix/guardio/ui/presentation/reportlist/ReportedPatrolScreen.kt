/*
 * Shows the reported patrols in a scaffold with a back button. Its list and its loading and error
 * flags come from a view model provided by Koin through a state flow, and one-off side effects
 * from the view model are shown as toasts. ReportedPatrolScreen renders each entry through
 * ItemContent and then adds either a progress spinner or a retry button after the rows. Retry goes
 * back to the view model as an event, so the screen keeps no state of its own beyond what it
 * collects. Each row formats its time against a current-time value the view model supplies.
 */
package com.tornerix.guardio.ui.presentation.reportlist

import android.widget.Toast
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import components.IconActionButton
import app.ui.components.NetworkImage
import app.ui.model.PatrolUi
import app.util.formatParsedDate
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.presentation.reportlist.viewmodel.ReportedPatrolViewModel
import com.tornerix.guardio.ui.theme.textStyleDetailMedium
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportedPatrolScreen(navController: NavHostController) {
    val context = LocalContext.current
    // The view model comes from Koin, and the screen only reads its flows and sends it events.
    val viewModel = koinViewModel<ReportedPatrolViewModel>()
    val state by viewModel.state.collectAsState()
    // The initial value is null, so the effect below does nothing until the first side effect is
    // emitted.
    val sideEffect by viewModel.sideEffect.collectAsState(initial = null)
    // Keyed on the latest side effect, the block restarts whenever a different value arrives.
    LaunchedEffect(sideEffect) {
        sideEffect?.let {
            when (it) {
                is ReportedPatrolViewModel.ReportedPatrolSideEffect.ShowToast -> {
                    // Uses the composition context captured above.
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(id = R.string.reported_patrols)) },
                modifier = Modifier.fillMaxWidth(),
                navigationIcon = {
                    IconActionButton(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(horizontal = 16.dp),
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        onClick = { navController.navigateUp() }
                    )
                }
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()) {
            // The spinner and the retry button are trailing items of this same LazyColumn, so they
            // appear below any rows already shown, not in place of them.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Keying by id keeps each row's identity across list updates, and ids must be
                // unique within dataList. The current time is read from the view model for each
                // row as it composes.
                items(
                    items = state.dataList,
                    key = { item -> item.id }
                ) { item ->
                    ItemContent(
                        item = item,
                        currentTimeMillis = viewModel.currentTimeMillis()
                    )
                    // A divider follows every row, including the last one.
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.outline
                    )
                }
                // Either loading flag shows the spinner, and it wins over the error branch. For
                // example, isOfflineLoading true with hasOnlineError true shows only the spinner.
                if (state.isOnlineLoading || state.isOfflineLoading) {
                    item {
                        CircularProgressIndicator()
                    }
                } else if (state.hasOnlineError) {
                    // Reached only when nothing is loading and hasOnlineError is set. With neither
                    // flag set, nothing is appended.
                    item {
                        IconActionButton(
                            modifier = Modifier.padding(10.dp),
                            imageVector = Icons.Default.Refresh,
                            onClick = {
                                viewModel.handleEvent(ReportedPatrolViewModel.ReportedPatrolEvent.Retry)
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * One row holds a round avatar, a title and description that take the free width, and a
 * top-aligned column with the date and an optional sync icon.
 */
@Composable
private fun ItemContent(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 6.dp),
    item: PatrolUi,
    currentTimeMillis: Long
) {
    val context = LocalContext.current
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val createdBy = item.createdBy
        // The same placeholder drawable covers both the loading state and a failed or missing
        // picture.
        NetworkImage(
            url = createdBy.picture,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
            placeholder = painterResource(id = R.drawable.ic_avatar_placeholder),
            error = painterResource(id = R.drawable.ic_avatar_placeholder)
        )
        // weight(1f) gives this column whatever width is left after the avatar and the date
        // column, so long text wraps here.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp, vertical = 16.dp)
        ) {
            // A null title or description is shown as empty text, so the row keeps its layout.
            Text(
                text = item.title ?: "",
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onBackground,
            )
            Text(
                text = item.desc ?: "",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
        Column(
            modifier = Modifier
                .align(Alignment.Top)
                .padding(start = 8.dp, top = 20.dp, end = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // formatParsedDate gets the time passed in by the screen together with the item's own
            // time.
            Text(
                text = context.formatParsedDate(currentTimeMillis, item.time),
                style = MaterialTheme.typography.textStyleDetailMedium(),
                color = MaterialTheme.colorScheme.onBackground,
            )
            // Items not yet synced with the server show a sync marker
            if (!item.isOnline) {
                // The content description is fixed English text, not a string resource.
                Icon(
                    painter = painterResource(id = R.drawable.ic_sync_status),
                    contentDescription = "sync status",
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        }
    }
}
