/*
 * Draws the patrol tracking screen as a fixed map above a scrolling panel with duration, distance,
 * a report card and the patrol buttons. The caller builds one instance with the UI state, the
 * scroll state, the view model, context, activity and three flags, then calls it with the
 * scaffold's padding. Button taps go to the companion functions. Start and pause check location
 * permission, then the GPS provider, before sending an event to the view model, and end sends its
 * event at once. The report card and cancel button only raise flags whose dialogs the caller
 * draws.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.presentation.gashtzani.track.GashtTrackingViewModel.GashtTrackingUiState
import com.tornerix.guardio.ui.theme.secondaryColors
import com.tornerix.guardio.ui.theme.surfaceVariantColors
import java.util.Locale
import java.util.concurrent.TimeUnit
import util.requestEnableGps

/**
 * Renders the patrol tracking screen from a state snapshot. The dialog and permission flags are
 * owned by the caller; this class only ever sets them to true.
 */
internal class GashtTrackingContent(
    private val state: State<GashtTrackingUiState>,
    private val scrollState: ScrollState,
    private val viewModel: GashtTrackingViewModel,
    private val context: Context,
    private val activity: Activity,
    private val showRecordReportDialog: MutableState<Boolean>,
    private val startGpsPermissionRequestState: MutableState<Boolean>,
    private val showAlertDialog: MutableState<Boolean>
) {

    /**
     * As an operator invoke, the instance is called like a composable, content(padding); the
     * inputs are fixed at construction and only the state's value is read per call.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Reads the state once so every part of this frame uses the same snapshot. Reading it
        // inside composition also makes the screen recompose on each update.
        val state = this.state.value
        // Padding comes before fillMaxSize, so the Box fills only the area the scaffold leaves
        // between its bars.
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
        ) {
            // The 16dp padding on all sides is applied inside the scaffold padding, so the map and
            // panel weights share what is left after both.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The map gets 40% of the height left after padding and the info panel gets the
                // other 60%.
                MapContent(
                    Modifier
                        .fillMaxWidth()
                        .weight(0.4f),
                    state.points
                )
                // The panel's height is set by its weight, not its content, so a tall panel
                // scrolls within that height instead of pushing the map off screen.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.6f)
                ) {
                    // Only the lower panel scrolls and the map stays fixed. The ScrollToEndOfList
                    // effect drives this same scroll state.
                    Column(
                        modifier = Modifier.verticalScroll(scrollState)
                    ) {
                        // The 32dp top padding keeps the first row clear of the map.
                        Row(
                            modifier = Modifier.padding(top = 32.dp)
                        ) {
                            // duration is taken as milliseconds from the state snapshot, so the
                            // text changes whenever a new state arrives.
                            val duration = state.duration
                            // Example: 3,725,000 ms gives hours 1, minutes 62 → 2 and seconds 3725
                            // → 5, shown as "01:02:05". 125,000 ms shows as "02:05". Hours are
                            // never wrapped, so 100 hours shows as "100:…".
                            val hours = TimeUnit.MILLISECONDS.toHours(duration)
                            // Each conversion truncates, e.g. 59,999 ms gives 0 minutes and 59
                            // seconds, so the clock never rounds up early.
                            val minutes = TimeUnit.MILLISECONDS.toMinutes(duration)
                            val seconds = TimeUnit.MILLISECONDS.toSeconds(duration)
                            val displayMinutes = minutes % 60
                            val displaySeconds = seconds % 60
                            // Hours are shown only once the duration reaches one hour
                            val durationText = if (hours == 0L) {
                                // Locale.ENGLISH keeps the digits ASCII whatever the device locale
                                // is.
                                String.format(
                                    Locale.ENGLISH,
                                    "%02d:%02d",
                                    displayMinutes,
                                    displaySeconds
                                )
                            } else {
                                String.format(
                                    Locale.ENGLISH,
                                    "%02d:%02d:%02d",
                                    hours,
                                    displayMinutes,
                                    displaySeconds
                                )
                            }
                            // The duration and distance items split the row equally by weight,
                            // with the 16dp spacer between them.
                            GridTrackInfoItemView(
                                Modifier
                                    .weight(0.5f)
                                    .padding(2.dp),
                                R.string.duration,
                                durationText,
                                R.drawable.location
                            )
                            Spacer(modifier = Modifier.width(16.dp))
                            // A null distance shows as empty text rather than "null".
                            GridTrackInfoItemView(
                                Modifier
                                    .weight(0.5f)
                                    .padding(2.dp),
                                R.string.track_distance,
                                state.distance ?: "",
                                R.drawable.distance
                            )
                        }
                        // Tapping the card only raises showRecordReportDialog; the dialog is drawn
                        // by whichever composable owns that flag.
                        GridTrackInfoItemView(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp),
                            R.string.send_report,
                            stringResource(R.string.prompt_send_report),
                            R.drawable.inspection_report,
                            { openRecordReportDialog(showRecordReportDialog) }
                        )
                        // The 16dp spacer separates the report card from whichever buttons follow.
                        Spacer(modifier = Modifier.height(16.dp))
                        // Before a start, only the start button is shown. Once started, it is
                        // replaced by end, pause and alert.
                        if (state.isStarted) {
                            // End calls endTracking straight away with no confirm step here,
                            // unlike cancel below, which goes through the alert dialog flag.
                            Button(
                                onClick = { endTracking(viewModel) },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(64.dp)
                                    .padding(bottom = 8.dp),
                                shape = RoundedCornerShape(16.dp)
                            ) { Text(stringResource(R.string.end_gasht)) }
                            Row(modifier = Modifier) {
                                // While paused the button uses secondary colors and reads
                                // continue; while running it uses surface-variant colors and reads
                                // pause. Either way the tap calls pauseTracking, so the view model
                                // receives PauseGashtZani for both pausing and resuming.
                                val pauseColors =
                                    if (state.isPause) {
                                        ButtonDefaults.secondaryColors()
                                    } else {
                                        ButtonDefaults.surfaceVariantColors()
                                    }
                                // Pause goes through the same permission and GPS checks as start.
                                val onPauseClick = {
                                    pauseTracking(
                                        viewModel,
                                        context,
                                        activity,
                                        startGpsPermissionRequestState
                                    )
                                }
                                // Pause and cancel divide the row's width, minus the 8dp spacer,
                                // in a 4 to 6 ratio.
                                Button(
                                    onClick = onPauseClick,
                                    modifier = Modifier
                                        .weight(0.4f)
                                        .height(64.dp)
                                        .padding(bottom = 8.dp),
                                    shape = RoundedCornerShape(16.dp),
                                    colors = pauseColors
                                ) { Text(stringResource(if (state.isPause) R.string.continue_gasht else R.string.pause)) }
                                Spacer(modifier = Modifier.width(8.dp))
                                // Cancel sends no event itself; it only raises showAlertDialog and
                                // leaves the next step to the dialog the caller shows.
                                Button(
                                    onClick = { openAlertDialog(showAlertDialog) },
                                    modifier = Modifier
                                        .weight(0.6f)
                                        .height(64.dp)
                                        .padding(bottom = 8.dp),
                                    shape = RoundedCornerShape(16.dp),
                                    colors = ButtonDefaults.surfaceVariantColors()
                                ) { Text(stringResource(R.string.cancel_gasht)) }
                            }
                        } else {
                            // Each tap runs the checks from scratch; after the user grants
                            // permission or turns GPS on, tracking starts only on the next tap.
                            val onStartClick = {
                                startTracking(
                                    viewModel,
                                    context,
                                    activity,
                                    startGpsPermissionRequestState
                                )
                            }
                            // The start button spans the full width at the same 64dp height as the
                            // end button that replaces it.
                            Button(
                                onClick = onStartClick,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(64.dp)
                                    .padding(bottom = 8.dp),
                                shape = RoundedCornerShape(16.dp)
                            ) { Text(stringResource(R.string.start_gasht)) }
                        }
                    }
                }
            }
        }
    }

    /**
     * These functions hold no state and take every dependency as a parameter, so they can be
     * called without an instance; all but endTracking are public.
     */
    companion object {

        /**
         * The checks run in order: location permission first, then the GPS provider.
         * StartGashtZani is sent only when both hold. Each failure asks the user for the missing
         * piece and returns without starting. This function does not retry afterwards.
         */
        fun startTracking(
            viewModel: GashtTrackingViewModel,
            context: Context,
            activity: Activity,
            startGpsPermissionRequestState: MutableState<Boolean>
        ) {
            // The permission is checked on every call, so one revoked while the screen is open is
            // caught on the next tap.
            if (viewModel.isLocationPermissionGranted()) {
                // The system service is looked up on each call rather than held, so this class
                // keeps no LocationManager.
                val locationManager =
                    context.getSystemService(Context.LOCATION_SERVICE) as
                            LocationManager
                // Only the GPS provider counts; network location being on does not pass this
                // check.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // The event is sent only here, after both checks; what starting does is up to
                    // the view model.
                    viewModel.onEvent(GashtTrackingViewModel.GashtTrackingEvent.StartGashtZani)
                } else {
                    // GPS is off: ask the user to turn it on
                    requestEnableGps(activity)
                }
            } else {
                // Raising the flag lets the composable that owns it launch the permission request.
                startGpsPermissionRequestState.value = true
            }
        }

        /**
         * Same gating as startTracking, but sends PauseGashtZani when permission and GPS are both
         * available.
         */
        fun pauseTracking(
            viewModel: GashtTrackingViewModel,
            context: Context,
            activity: Activity,
            startGpsPermissionRequestState: MutableState<Boolean>
        ) {
            if (viewModel.isLocationPermissionGranted()) {
                val locationManager =
                    context.getSystemService(Context.LOCATION_SERVICE) as
                            LocationManager
                // Only the GPS provider counts here too; when it is off the user is sent to turn
                // it on and no pause event is sent.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    viewModel.onEvent(GashtTrackingViewModel.GashtTrackingEvent.PauseGashtZani)
                } else {
                    // GPS is off: ask the user to turn it on
                    requestEnableGps(activity)
                }
            } else {
                // Pause raises the same flag as start, so one permission request flow serves both
                // buttons.
                startGpsPermissionRequestState.value = true
            }
        }

        /**
         * Only opens the dialog; closing it is left to the owner of the flag.
         */
        fun openAlertDialog(showAlertDialog: MutableState<Boolean>) {
            // MutableState ignores a write of an equal value, so repeated taps while the flag is
            // already true cause no extra recomposition.
            showAlertDialog.value = true
        }

        fun openRecordReportDialog(showRecordReportDialog: MutableState<Boolean>) {
            showRecordReportDialog.value = true
        }

        /**
         * Ending has no permission or GPS check, so a track can be ended with location off.
         */
        private fun endTracking(viewModel: GashtTrackingViewModel) {
            // It is private, reachable only from the end button in invoke, and sends EndGashtZani
            // whether or not the track is paused.
            viewModel.onEvent(GashtTrackingViewModel.GashtTrackingEvent.EndGashtZani)
        }
    }
}
