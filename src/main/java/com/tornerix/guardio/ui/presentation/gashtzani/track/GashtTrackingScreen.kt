/*
 * Shows the tracking screen: a top bar with a back arrow and a GPS indicator, a scrolling body
 * drawn by GashtTrackingContent, and the permission requests and dialogs that body can open. The
 * screen owns several boolean MutableState flags that the body or the report sheet sets. Each set
 * flag composes a RequestPermissions or dialog block, which clears the flag again when it
 * finishes. Start-up runs once in a LaunchedEffect: it configures the activity, sends
 * LoadInitData, then collects the view model's side effects for as long as the screen is composed.
 * The smaller composables below draw the info tiles, the round map buttons and a Google map with
 * one marker per tracked point, and backToHomeScreen pops back to HomeRoute.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track

import android.Manifest
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.components.GpsStatusComposable
import com.tornerix.guardio.ui.components.KeepScreenOn
import com.tornerix.guardio.ui.components.dialog.AlertDialog
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.RecordReportBottomSheetDialog
import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.ReportType
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.OpenVideoReportSource
import com.tornerix.guardio.ui.theme.transparentColor
import app.ui.model.TrackDraftUi
import org.koin.androidx.compose.koinViewModel
import util.RequestPermissions
import util.configureActivity

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GashtTrackingScreen(
    navController: NavHostController
) {
    // Koin supplies the view model. uiState stays a State object and is handed unread to
    // GashtTrackingContent, so this function does not read its value itself.
    val viewModel = koinViewModel<GashtTrackingViewModel>()
    val uiState = viewModel.uiState.collectAsState()

    // The same scroll state goes to both the body and the side-effect collector, so both work with
    // one scroll position.
    val scrollState = rememberScrollState()

    // While one of these flags is true, it composes one RequestPermissions block below. Every
    // callback of that block sets the flag back to false, so the request leaves composition after
    // a single answer.
    var isCameraRequested by remember { mutableStateOf(false) }
    var isRecordAudioRequested by remember { mutableStateOf(false) }
    var isRecordVideoRequested by remember { mutableStateOf(false) }
    // These three are kept as MutableState objects as well as delegated vars because the objects
    // themselves are passed to GashtTrackingContent. The body can then raise a flag that this
    // function reads and acts on.
    val isPermissionRequestedState = remember { mutableStateOf(false) }
    var isPermissionRequested by isPermissionRequestedState
    val showAlertDialogState = remember { mutableStateOf(false) }
    var showAlertDialog by showAlertDialogState
    // Stays false until GpsStatusComposable first reports, and its only use is tinting the top
    // bar's location icon.
    var isGpsEnable by remember { mutableStateOf(false) }
    val showRecordReportDialogState = remember { mutableStateOf(false) }
    var showRecordReportDialog by showRecordReportDialogState


    val context = LocalContext.current
    // The cast requires LocalContext to be the Activity itself; any other context type makes it
    // throw ClassCastException.
    val activity = context as Activity

    // With enabled set to false, this handler does not intercept the system back press, so in this
    // function only the top bar arrow calls backToHomeScreen.
    BackHandler(enabled = false) {
        backToHomeScreen(navController)
    }

    KeepScreenOn()

    // Keyed on Unit, this block starts once when the screen enters composition and is cancelled
    // when it leaves, which also ends the collect below.
    LaunchedEffect(Unit) {
        configureActivity(activity)
        viewModel.onEvent(GashtTrackingViewModel.GashtTrackingEvent.LoadInitData)
        // collect suspends for as long as the screen is composed, so configureActivity and
        // LoadInitData must stay above it or they would never run. A NavigateBack effect goes to
        // HomeRoute.
        viewModel.sideEffect.collect(GashtTrackingEffectCollector(context, navController, scrollState))
    }

    if (isPermissionRequested) {
        // Asks for fine and coarse location together. All three outcomes only clear the flag, so
        // no answer changes anything else on this screen.
        RequestPermissions(
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            { isPermissionRequested = false },
            { isPermissionRequested = false },
            { isPermissionRequested = false }
        )
    }

    if (isCameraRequested) {
        // Only the first callback navigates to the barcode scanner; the other two only clear the
        // flag, so the scanner opens through that one path alone.
        RequestPermissions(
            listOf(Manifest.permission.CAMERA),
            {
                isCameraRequested = false
                navController.navigate(Route.BarcodeScannerRoute)
            },
            { isCameraRequested = false },
            { isCameraRequested = false }
        )
    }

    if (isRecordVideoRequested) {
        // The permission list comes from the view model. The first callback opens the video report
        // and passes the GASHT_TRACK_ROUTE enum name as a string argument.
        RequestPermissions(
            viewModel.getRecordVideoPermissionList(),
            {
                isRecordVideoRequested = false
                navController.navigate(Route.VideoReportRoute(OpenVideoReportSource.GASHT_TRACK_ROUTE.name))
            },
            { isRecordVideoRequested = false },
            { isRecordVideoRequested = false }
        )
    }

    if (isRecordAudioRequested) {
        // Same pattern as the video request: the voice report opens only from the first callback.
        RequestPermissions(
            listOf(Manifest.permission.RECORD_AUDIO),
            {
                isRecordAudioRequested = false
                navController.navigate(Route.VoiceReportRoute)
            },
            { isRecordAudioRequested = false },
            { isRecordAudioRequested = false }
        )
    }

    // Each report from GpsStatusComposable is stored in isGpsEnable, which recomposes the top bar
    // so the icon tint follows the GPS state.
    GpsStatusComposable { isEnabled ->
        isGpsEnable = isEnabled
    }


    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = stringResource(id = R.string.text_title_gashtzani_activation))
                },
                modifier = Modifier.fillMaxWidth(),
                navigationIcon = {
                    IconButton(onClick = { backToHomeScreen(navController) }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                actions = {
                    Icon(
                        imageVector = Icons.Default.LocationOn,
                        contentDescription = null,
                        tint = getButtonIconColor(isGpsEnable)
                    )
                }
            )
        }
    ) { paddingValue ->
        // The map, duration, distance, report tile and the start, pause, end and cancel buttons.
        GashtTrackingContent(
            uiState, scrollState, viewModel, context, activity,
            showRecordReportDialogState, isPermissionRequestedState, showAlertDialogState
        )(paddingValue)
    }


    // The body sets this through the shared state. Dismiss only hides the dialog, while confirm
    // hides it and also sends CancelGashtZani to the view model.
    if (showAlertDialog) {

        AlertDialog(
            title = stringResource(id = R.string.text_title_warning),
            message = stringResource(id = R.string.text_msg_gps_warning),
            onDismiss = {
                showAlertDialog = false
            },
            onConfirm = {
                showAlertDialog = false
                viewModel.onEvent(GashtTrackingViewModel.GashtTrackingEvent.CancelGashtZani)
            }
        )
    }

    if (showRecordReportDialog) {

        RecordReportBottomSheetDialog(
            onHiddenEvent = { showRecordReportDialog = false }
        ) { itemType ->
            showRecordReportDialog = false
            // The sheet is hidden first. VIDEO and VOICE then only raise a permission flag, and
            // navigation waits for that request's first callback. TEXT needs no permission and
            // navigates at once.
            when (itemType) {
                ReportType.VIDEO -> isRecordVideoRequested = true
                ReportType.TEXT -> navController.navigate(Route.TextReportRoute)
                ReportType.VOICE -> isRecordAudioRequested = true
            }
        }
    }
}

/**
 * An outlined card with an icon on the left and a bold title above a description. The title is
 * resolved from a string resource id, while the description arrives as a ready string. The whole
 * card is the click target, and the default onClick does nothing.
 */
@Composable
internal fun GridTrackInfoItemView(
    modifier: Modifier = Modifier,
    @StringRes title: Int,
    description: String,
    @DrawableRes icon: Int,
    onClick: () -> Unit = {}
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(16),
        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "icon",
                modifier = Modifier.padding(8.dp)
            )
            Column {
                Text(
                    text = stringResource(title),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold)
                )
                Text(
                    text = description,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

/**
 * A round 56 dp card button with a tinted icon. When enabled is false it fades to 30 percent alpha
 * and the tap is ignored, because the card's onClick checks enabled before calling through, but
 * the card itself stays clickable.
 */
@Composable
fun MapButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    enabled: Boolean = true,
    strokeColor: Color = MaterialTheme.colorScheme.outline,
    strokeWidth: Dp = 1.dp,
    iconColor: Color = MaterialTheme.colorScheme.onBackground,
    backgroundColor: Color = MaterialTheme.colorScheme.transparentColor()
) {


    Card(
        onClick = { if (enabled) onClick() },
        modifier = modifier
            .size(56.dp)
            .aspectRatio(1f)
            .border(BorderStroke(strokeWidth, strokeColor), CircleShape)
            .alpha(if (enabled) 1f else 0.3f),
        shape = CircleShape,
        colors = CardDefaults.cardColors().copy(containerColor = backgroundColor)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = "location icon",
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(iconColor)
            )
        }
    }
}

/**
 * Starts the camera on the fixed default position at zoom 10 and draws one marker per point. Every
 * point must carry non-null lat and long, since the !! checks throw otherwise.
 */
@Composable
internal fun MapContent(
    modifier: Modifier,
    points: List<TrackDraftUi>
) {
    val defaultLocation = LatLng(35.7219, 51.3347) // Default: Tehran
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition(
            defaultLocation,
            10f,
            0f,
            0f
        )
    }

    var mapType by remember { mutableStateOf(MapType.NORMAL) }

    // Remembered so the bitmap descriptor is built once per composition instead of on every
    // recomposition.
    val markerIcon = remember { BitmapDescriptorFactory.fromResource(R.drawable.ic_marker) }

    // The key is the boolean, not the list, so the camera moves only when the list turns from
    // empty to non-empty. If points grows 0, then 1, then 5, the animation runs once, to the first
    // point at zoom 15, and later points do not move the camera.
    LaunchedEffect(points.isNotEmpty()) {
        if (points.isNotEmpty()) {
            val first = points.first()
            cameraPositionState.animate(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(first.lat!!, first.long!!),
                    15f
                )
            )
        }
    }

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16),
        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    ) {
        GoogleMap(
            modifier = modifier,
            cameraPositionState = cameraPositionState,
            properties = MapProperties(
                mapType = mapType,
                isMyLocationEnabled = true // Requires ACCESS_FINE_LOCATION
            ),
            uiSettings = MapUiSettings(
                zoomControlsEnabled = false,
                compassEnabled = true,
                myLocationButtonEnabled = false
            )
        ) {
            // Markers are rebuilt from the whole list on each recomposition of the map content,
            // all sharing the one remembered icon.
            points.forEach { point ->
                Marker(
                    state = MarkerState(position = LatLng(point.lat!!, point.long!!)),
                    icon = markerIcon
                )
            }
        }
    }
}

@Composable
private fun getButtonIconColor(enabled: Boolean): Color {
    // The GPS icon takes the primary color when enabled and onBackground otherwise.
    return if (enabled) MaterialTheme.colorScheme.primary
    else MaterialTheme.colorScheme.onBackground
}

@Composable
private fun getButtonStrokeColor(enabled: Boolean): Color {
    return if (enabled) MaterialTheme.colorScheme.outline
    else MaterialTheme.colorScheme.outline
}

/**
 * Called from the top bar arrow and from the BackHandler lambda. The boolean that popBackStack
 * returns is dropped, so callers cannot tell whether anything was popped.
 */
internal fun backToHomeScreen(navController: NavHostController) {
    // Pops every entry above HomeRoute, which stays and shows; if HomeRoute is not on the stack,
    // nothing is popped.
    navController.popBackStack(Route.HomeRoute, inclusive = false)
}
