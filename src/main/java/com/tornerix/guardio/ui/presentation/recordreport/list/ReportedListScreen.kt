/*
 * Builds the screen from a Koin view model whose state flow feeds a lazy list ending in a loading,
 * retry or empty row. Local state holds two pieces of UI: the item picked for deletion, which
 * shows a confirm dialog that calls deleteItem, and whether the record-report sheet is open. A
 * text choice navigates at once, while voice and video first ask for runtime permissions and
 * navigate only when granted. Toasts come as side effects collected for as long as the screen is
 * composed.
 */
package com.tornerix.guardio.ui.presentation.recordreport.list

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.util.formatParsedDate
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.RecordReportBottomSheetDialog
import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.ReportType
import com.tornerix.guardio.ui.presentation.recordreport.list.viewmodel.ReportedListSideEffect
import com.tornerix.guardio.ui.presentation.recordreport.list.viewmodel.ReportedListViewModel
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.OpenVideoReportSource
import components.IconActionButton
import org.koin.androidx.compose.koinViewModel
import report.model.ReportedMediaUi

/**
 * The user's reports, newest first, with the ones still queued marked; a long press deletes one
 * after a confirm, and the add button opens the record-report sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportedListScreen(navController: NavHostController) {
    val context = LocalContext.current
    // koinViewModel ties the view model to the current ViewModelStoreOwner, so it outlives
    // recomposition and keeps its state across configuration changes.
    val viewModel = koinViewModel<ReportedListViewModel>()
    val state by viewModel.state.collectAsState()
    // Both UI flags use remember, not rememberSaveable, so they reset when the screen is
    // recreated, e.g. on rotation.
    var showRecordReportSheet by remember { mutableStateOf(false) }
    // Non-null means the delete dialog is showing for that item; null hides it.
    var itemToDelete by remember { mutableStateOf<ReportedMediaUi?>(null) }

    // Keyed on Unit, the collector starts once and stops only when the screen leaves composition.
    LaunchedEffect(Unit) {
        viewModel.sideEffect.collect { effect ->
            when (effect) {
                is ReportedListSideEffect.ShowToast -> Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    // Voice asks only for RECORD_AUDIO; on denial nothing happens, and the sheet has already
    // closed.
    val voicePermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) navController.navigate(Route.VoiceReportRoute)
    }
    // Video navigates only when every requested permission is granted; one denial stops it. An
    // empty result map also passes, since all is true for no values.
    val videoPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.all { it }) {
            // The source travels as the enum's name string, so the video screen gets a plain
            // String.
            navController.navigate(Route.VideoReportRoute(OpenVideoReportSource.REPORTED_LIST_ROUTE.name))
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(id = R.string.reported_list_title)) },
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
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { showRecordReportSheet = true }) {
                // The icon carries the record_report description for accessibility; a tap only
                // opens the sheet.
                Icon(imageVector = Icons.Default.Add, contentDescription = stringResource(R.string.record_report))
            }
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // Each row gets the time from viewModel.currentTimeMillis() as it composes, and the
            // 16dp padding sits inside the scaffold padding.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Queued and server ids can meet, so the key tells them apart.
                items(items = state.items, key = { item -> "${item.isOnline}-${item.id}" }) { item ->
                    ItemContent(
                        item = item,
                        currentTimeMillis = viewModel.currentTimeMillis(),
                        onLongClick = { itemToDelete = item }
                    )
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = 8.dp),
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.outline
                    )
                }
                // At most one footer row shows: loading wins over error, and the empty text
                // appears only when neither holds; e.g. isLoading and hasError both true shows
                // just the spinner. Rows already loaded stay above it.
                if (state.isLoading) {
                    item { CircularProgressIndicator() }
                } else if (state.hasError) {
                    item {
                        // Retry calls loadItems directly; the button shows only while hasError is
                        // true and isLoading is false.
                        IconActionButton(
                            modifier = Modifier.padding(10.dp),
                            imageVector = Icons.Default.Refresh,
                            onClick = { viewModel.loadItems() }
                        )
                    }
                } else if (state.items.isEmpty()) {
                    item { Text(text = stringResource(R.string.no_report_exists), modifier = Modifier.padding(24.dp)) }
                }
            }
        }
    }

    // itemToDelete is cleared before deleteItem runs, so the dialog closes at once whatever the
    // deletion's outcome; dismissing and cancel also clear it.
    itemToDelete?.let { item ->
        AlertDialog(
            onDismissRequest = { itemToDelete = null },
            title = { Text(text = stringResource(R.string.reported_list_delete_title)) },
            text = { Text(text = stringResource(R.string.reported_list_delete_info)) },
            confirmButton = {
                TextButton(onClick = {
                    itemToDelete = null
                    viewModel.deleteItem(item)
                }) { Text(text = stringResource(R.string.confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { itemToDelete = null }) { Text(text = stringResource(R.string.cancel)) }
            }
        )
    }

    // The sheet flag is cleared on hide and again before acting on a choice, so the sheet is
    // closed before navigation or a permission prompt.
    if (showRecordReportSheet) {
        RecordReportBottomSheetDialog(
            onHiddenEvent = { showRecordReportSheet = false },
            onItemSelected = { type ->
                showRecordReportSheet = false
                when (type) {
                    ReportType.TEXT -> navController.navigate(Route.TextReportRoute)
                    ReportType.VOICE -> voicePermissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
                    // The permission list comes from the view model, so the set asked for is
                    // decided there.
                    ReportType.VIDEO -> videoPermissionLauncher.launch(viewModel.recordVideoPermissionList)
                }
            }
        )
    }
}

/**
 * One report: its text and place, the date, and a sync marker while it is still queued.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ItemContent(
    item: ReportedMediaUi,
    currentTimeMillis: Long,
    onLongClick: () -> Unit,
) {
    // The context is needed by the formatParsedDate extension to format the report's timestamp
    // against currentTimeMillis.
    val context = LocalContext.current
    // onClick is empty, so a short tap does nothing; combinedClickable sits before the padding, so
    // the 6dp vertical gap also takes the long press.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = {}, onLongClick = onLongClick)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp, vertical = 16.dp)
        ) {
            // A null title falls back to the body, and both null give empty text.
            Text(
                text = item.title ?: item.body.orEmpty(),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onBackground,
            )
            // Shows mediaType and environment by their string forms, joined by a middle dot.
            Text(
                text = "${item.mediaType} · ${item.environment}",
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
        // align(Alignment.Top) overrides the row's vertical centering for this column, keeping the
        // date and marker near the top.
        Column(
            modifier = Modifier
                .align(Alignment.Top)
                .padding(start = 8.dp, top = 20.dp, end = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = context.formatParsedDate(currentTimeMillis, item.timestamp),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onBackground,
            )
            // Only queued items, those with isOnline false, get the sync icon; its description
            // names the queued state for screen readers.
            if (!item.isOnline) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_sync_status),
                    contentDescription = stringResource(R.string.reported_list_queued),
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        }
    }
}
