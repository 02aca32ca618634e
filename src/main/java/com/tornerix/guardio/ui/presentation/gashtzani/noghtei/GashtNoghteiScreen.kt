/*
 * Shows the GashtNoghtei screen, which holds a list of recorded points, three action cards and an
 * end button once a point exists, all driven by GashtNoghteiViewModel. User actions go to the view
 * model as GashtZaniNoghteiEvent values. State comes back through uiState, and one-off results
 * (toast, task sheet, scroll, navigate back) come through the sideEffect flow, which is collected
 * once. Remembered local flags decide which permission request, dialog or bottom sheet is
 * composed, and the callbacks of each one reset its flag. Scan, video and voice first request a
 * permission and navigate only when it is granted, while text reports navigate directly.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.components.GpsStatusComposable
import com.tornerix.guardio.ui.components.KeepScreenOn
import com.tornerix.guardio.ui.components.NfcStatusComposable
import com.tornerix.guardio.ui.components.dialog.AlertDialog
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.RecordReportBottomSheetDialog
import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.ReportType
import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.TaskBottomSheetDialog
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel.GashtZaniNoghteiEvent
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel.GashtZaniNoghteiSideEffect
import com.tornerix.guardio.ui.presentation.gashtzani.track.backToHomeScreen
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.OpenVideoReportSource
import app.ui.model.RecordedPointUi
import app.ui.model.TaskDraftUi
import org.koin.androidx.compose.koinViewModel
import app.net.ext.ObserveBarcodeResult
import util.RequestPermissions
import util.configureActivity

/**
 * Must be hosted with an Activity as LocalContext, because the context is cast to Activity below
 * and any other context type throws ClassCastException at that cast.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GashtNoghteiScreen(
    navController: NavHostController,
) {
    // koinViewModel ties the instance to the current ViewModelStoreOwner, so uiState and pending
    // side effects outlive recomposition and configuration changes while this entry stays on the
    // back stack.
    val viewModel = koinViewModel<GashtNoghteiViewModel>()
    // Recomposes on every new state, and the side-effect collector below reads the latest value
    // through this same delegate, not a snapshot taken at launch.
    val uiState by viewModel.uiState.collectAsState()
    // Hoisted here so the ScrollToEndOfList side effect and the LazyColumn drive the same list
    // state. The side effect scrolls to the last position in recordedPointUiList.
    val scrollState = rememberLazyListState()
    // These three flags are read through .value instead of delegation. Setting one to true
    // composes the matching RequestPermissions block further down on the next recomposition.
    val showCameraPermission = remember { mutableStateOf(false) }
    val showVoicePermission = remember { mutableStateOf(false) }
    val showVideoPermission = remember { mutableStateOf(false) }
    // Confirmation dialog for cancelling; it is only raised by the cancel card and only cleared by
    // the dialog's own callbacks.
    var showCancelDialog by remember { mutableStateOf(false) }
    // Both sensor flags start false and are updated by the status composables, so the top bar
    // icons show the disabled colors until the first report arrives.
    var isNfcEnable by remember { mutableStateOf(false) }
    var isGpsEnable by remember { mutableStateOf(false) }
    var showRecordReportDialog by remember { mutableStateOf(false) }
    var showTaskDialog by remember { mutableStateOf(false) }
    // Holds the drafts of the last OpenTaskDialog effect; it is not cleared when the sheet closes
    // and is simply replaced by the next effect.
    var taskDrafts by remember { mutableStateOf<List<TaskDraftUi>?>(null) }
    // Recomputed on each recomposition. It chooses between EmptyContent and the list, and it also
    // hides the end button until at least one point is recorded.
    val empty = uiState.recordedPointUiList.isEmpty()

    val context = LocalContext.current
    // Needed because configureActivity and the GPS settings launch take an Activity.
    val activity = context as Activity

    // Each scanner result is forwarded unchanged as a QrScan event. The scanner itself is only
    // reached through the camera permission flow below.
    ObserveBarcodeResult(navController) { viewModel.onEvent(GashtZaniNoghteiEvent.QrScan(it)) }

    BackHandler(enabled = false) { backToHomeScreen(navController) }

    KeepScreenOn()

    // Keyed on Unit, so it runs once per entry into composition. If the screen leaves and
    // re-enters composition, LoadInitData is sent again. collect never returns, so this coroutine
    // lives until the screen leaves composition and nothing placed after collect would run.
    LaunchedEffect(Unit) {
        configureActivity(activity)
        viewModel.onEvent(GashtZaniNoghteiEvent.LoadInitData)
        // Side effects are handled one at a time. A ScrollToEndOfList waits for its scroll
        // animation to finish before the next effect is processed.
        viewModel.sideEffect.collect { sideEffect ->
            when (sideEffect) {
                is GashtZaniNoghteiSideEffect.ShowToast ->
                    Toast.makeText(context, sideEffect.message, Toast.LENGTH_SHORT).show()

                is GashtZaniNoghteiSideEffect.OpenTaskDialog -> {
                    // Drafts are stored before the flag is raised, so the sheet below reads
                    // non-null data in the same recomposition.
                    taskDrafts = sideEffect.data
                    showTaskDialog = true
                }

                is GashtZaniNoghteiSideEffect.ScrollToEndOfList -> scrollState.animateScrollToItem(uiState.recordedPointUiList.lastIndex.coerceAtLeast(0))
                // Same exit path as the top bar back arrow.
                GashtZaniNoghteiSideEffect.NavigateBack -> backToHomeScreen(navController)
            }
        }
    }

    // Every callback clears the flag, so a denial or dismissal does not compose the request again
    // in a loop. The scanner route opens only after a grant, and its result returns through
    // ObserveBarcodeResult.
    if (showCameraPermission.value) {
        RequestPermissions(
            permissions = listOf(Manifest.permission.CAMERA),
            onGranted = {
                showCameraPermission.value = false
                navController.navigate(Route.BarcodeScannerRoute)
            },
            onDenied = { showCameraPermission.value = false },
            onDismiss = { showCameraPermission.value = false },
        )
    }

    // The permission list comes from the view model instead of a fixed list. The route argument is
    // the OpenVideoReportSource name as a string, telling the video screen it was opened from
    // here.
    if (showVideoPermission.value) {
        RequestPermissions(
            permissions = viewModel.getRecordVideoPermissionList(),
            onGranted = {
                showVideoPermission.value = false
                navController.navigate(Route.VideoReportRoute(OpenVideoReportSource.GASHT_NOGHTEI_ROUTE.name))
            },
            onDenied = { showVideoPermission.value = false },
            onDismiss = { showVideoPermission.value = false },
        )
    }

    // Audio recording permission gates the voice report route in the same way the camera
    // permission gates the scanner.
    if (showVoicePermission.value) {
        RequestPermissions(
            permissions = listOf(Manifest.permission.RECORD_AUDIO),
            onGranted = {
                showVoicePermission.value = false
                navController.navigate(Route.VoiceReportRoute)
            },
            onDenied = { showVoicePermission.value = false },
            onDismiss = { showVoicePermission.value = false },
        )
    }

    // Only the latest reported status is kept. It is used just for the tint and border of the NFC
    // button.
    NfcStatusComposable { isNfcEnable = it }

    GpsStatusComposable { isGpsEnable = it }

    // The top bar holds back navigation and the sensor shortcuts, and the body is a vertical
    // column padded by the scaffold insets.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.gasht_noghtei)) },
                modifier = Modifier.fillMaxWidth(),
                navigationIcon = {
                    IconButton(onClick = { backToHomeScreen(navController) }) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back")
                    }
                },
                actions = {
                    // Status of the sensors the patrol depends on; a tap opens the matching settings page
                    IconButton(
                        onClick = { context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS)) },
                        modifier = Modifier.border(1.dp, getButtonStrokeColor(isNfcEnable), CircleShape)
                    ) {
                        // Tinted primary when NFC is on and onBackground when off, so the state is
                        // visible without opening settings.
                        Icon(
                            painter = painterResource(R.drawable.ic_nfc),
                            contentDescription = "nfc",
                            tint = getButtonIconColor(isNfcEnable)
                        )
                    }
                    IconButton(
                        onClick = { activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) },
                        modifier = Modifier.border(1.dp, getButtonStrokeColor(isGpsEnable), CircleShape)
                    ) {
                        // Same coloring rule as the NFC icon, driven by isGpsEnable. Tapping opens
                        // the system location source settings.
                        Icon(
                            painter = painterResource(R.drawable.ic_gps),
                            contentDescription = "gps",
                            tint = getButtonIconColor(isGpsEnable)
                        )
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Both branches take weight 1f, so the cards and end button stay pinned to the bottom
            // whether or not points exist.
            if (empty) {
                EmptyContent(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                )
            } else {
                // Shares scrollState with the ScrollToEndOfList effect, which targets lastIndex
                // coerced to at least 0. With 5 points it scrolls to index 4, and with an empty
                // list lastIndex is -1 and becomes 0.
                LazyColumn(modifier = Modifier.weight(1f), state = scrollState) {
                    items(uiState.recordedPointUiList) { item ->
                        ItemContent(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(64.dp),
                            item = item,
                            onSelect = { viewModel.onEvent(GashtZaniNoghteiEvent.ItemClicked(it)) }
                        )
                    }
                }
            }
            // Three equal-weight cards that GridItemView makes square. On a 360dp wide screen,
            // 16dp of row padding and two 8dp gaps leave (360 - 32) / 3 ≈ 109dp per card, so the
            // row height follows the screen width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Only raises the camera flag instead of navigating, so the permission is checked
                // on every scan attempt.
                GridItemView(
                    modifier = Modifier.weight(1f),
                    title = R.string.scan_point,
                    description = R.string.scan_point_description,
                    icon = R.drawable.ic_qr_code,
                    onClick = { showCameraPermission.value = true }
                )
                // Opens the report type sheet. The chosen type is handled in the
                // RecordReportBottomSheetDialog callback below.
                GridItemView(
                    modifier = Modifier.weight(1f),
                    title = R.string.record_report,
                    description = R.string.record_report_description,
                    icon = R.drawable.ic_report,
                    onClick = { showRecordReportDialog = true }
                )
                // Only asks for confirmation. The cancel event is sent from the dialog's confirm
                // callback.
                GridItemView(
                    modifier = Modifier.weight(1f),
                    title = R.string.cancel_gasht,
                    description = R.string.cancel_gasht_description,
                    icon = R.drawable.ic_cancel,
                    onClick = { showCancelDialog = true }
                )
            }
            // Ends the patrol once a point is recorded: the draft is completed and queued for upload.
            if (!empty) {
                Button(
                    onClick = { viewModel.onEvent(GashtZaniNoghteiEvent.EndGashtZani) },
                    modifier = Modifier.fillMaxWidth().padding(8.dp).height(56.dp),
                    shape = RoundedCornerShape(16.dp),
                    content = EndGashtButtonText
                )
            }
        }
    }

    // Dismissing just closes the dialog. Confirming also closes it before sending CancelGashtZani,
    // so the dialog does not stay up while the view model responds.
    if (showCancelDialog) {
        AlertDialog(
            title = stringResource(R.string.gasht_zani_cancel_alert_title),
            message = stringResource(R.string.gasht_zani_cancel_alert_info),
            onConfirm = {
                showCancelDialog = false
                viewModel.onEvent(GashtZaniNoghteiEvent.CancelGashtZani)
            },
            onDismiss = { showCancelDialog = false }
        )
    }

    // The sheet flag is cleared before the choice is handled. Video and voice go through their
    // permission flags, while text needs no permission and navigates directly.
    if (showRecordReportDialog) {
        RecordReportBottomSheetDialog(
            onHiddenEvent = { showRecordReportDialog = false },
            onItemSelected = { itemType: ReportType ->
                showRecordReportDialog = false
                when (itemType) {
                    ReportType.VIDEO -> showVideoPermission.value = true
                    ReportType.TEXT -> navController.navigate(Route.TextReportRoute)
                    ReportType.VOICE -> showVoicePermission.value = true
                }
            }
        )
    }

    // taskDrafts is non-null here because showTaskDialog is only set after it is assigned.
    // Submitting a task does not reset showTaskDialog, so the sheet closes only through onDismiss.
    if (showTaskDialog) {
        TaskBottomSheetDialog(
            data = taskDrafts!!,
            onHiddenEvent = { showTaskDialog = false },
            onSubmit = { viewModel.onEvent(GashtZaniNoghteiEvent.SubmitTask(it)) }
        )
    }
}

/**
 * Placeholder shown while no point is recorded. The caller's modifier carries the weight, so it
 * fills whatever height the cards and scaffold leave.
 */
@Composable
private fun EmptyContent(
    modifier: Modifier
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // ContentScale.Inside only scales the image down, never up, so a small drawable keeps its
        // size and a large one fits the column.
        Image(
            painter = painterResource(R.drawable.img_empty),
            contentDescription = "avatar",
            contentScale = ContentScale.Inside
        )
        Text(
            text = stringResource(R.string.we_couldnt_find_any_assigned_tasks),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 8.dp),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
        Text(
            text = stringResource(R.string.this_could_refresh_the_list_or_you_can_manually_add_new_tasks),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Square action card. aspectRatio(1f) is chained after the caller's modifier, so the width set by
 * the row weight also fixes the height. Title and description are resource ids resolved here.
 */
@Composable
private fun GridItemView(
    modifier: Modifier = Modifier,
    @StringRes title: Int,
    @StringRes description: Int,
    @DrawableRes icon: Int,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = modifier.aspectRatio(1f),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    ) {
        // Content is centered both ways inside the card, with 8dp inner padding so text does not
        // touch the rounded border.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(icon), contentDescription = "icon")
            Text(
                text = stringResource(title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                text = stringResource(description),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * One row per recorded point. hasTask decides the icon, its tint and whether a tap reaches
 * onSelect. The caller fixes the height at 64dp.
 */
@Composable
private fun ItemContent(modifier: Modifier, item: RecordedPointUi, onSelect: (RecordedPointUi) -> Unit) {
    // clip is applied before clickable, so the ripple stays inside the 16dp rounded corners.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            // Only points that still have tasks react to a click
            .clickable { if (item.hasTask) onSelect(item) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        // A list icon in tertiary marks a point with open tasks, and a check circle in primary
        // marks one without.
        Icon(
            imageVector = if (item.hasTask) Icons.AutoMirrored.Filled.List else Icons.Filled.CheckCircle,
            contentDescription = "CheckCircle",
            tint = if (item.hasTask) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary
        )
        Spacer(modifier = Modifier.width(16.dp))
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The name takes the remaining width through weight 1f, so the record time always
            // keeps its natural width at the row's end.
            Text(
                text = item.pointName,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                text = item.recordTime,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.labelMedium
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
    }
}

/**
 * Composable because it reads MaterialTheme. It gives the NFC and GPS icons primary when enabled
 * and onBackground otherwise.
 */
@Composable
private fun getButtonIconColor(isEnable: Boolean): Color {
    return if (isEnable) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.onBackground
    }
}

/**
 * Supplies the circular border color of the NFC and GPS buttons. Like getButtonIconColor it reads
 * MaterialTheme, so it can only be called during composition.
 */
@Composable
private fun getButtonStrokeColor(isEnable: Boolean): Color {
    return if (isEnable) {
        MaterialTheme.colorScheme.outline
    } else {
        MaterialTheme.colorScheme.outline
    }
}
