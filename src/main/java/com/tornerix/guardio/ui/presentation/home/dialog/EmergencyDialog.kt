/*
 * Shows a modal emergency confirmation dialog whose state and actions are owned by an
 * EmergencyViewModel. The composable renders the view model's state, a timer string and a loading
 * flag, and forwards user actions to it as events through handleEvent. One-off results come back
 * through a separate sideEffect flow and are handled in a LaunchedEffect, which either shows a
 * toast or closes the dialog on SuccessCreate. Each path that closes the dialog without success
 * first sends CancelEmergency and only then calls onDismiss, so the view model learns of the
 * cancellation before the caller removes the dialog.
 */
package com.tornerix.guardio.ui.presentation.home.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import app.net.ext.ToastFontCallback
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.theme.surfaceVariantColors
import org.koin.androidx.compose.koinViewModel
import java.util.UUID

/**
 * onDismiss is the caller's hook for removing the dialog from composition. It runs after
 * CancelEmergency when the user closes the dialog, and on its own when SuccessCreate arrives.
 */
@Composable
fun EmergencyDialog(onDismiss: () -> Unit) {
    // A fresh key per dialog instance so each opening gets its own view model
    val viewModelKey = remember { UUID.randomUUID().toString() }
    // remember keeps the key stable across recompositions, so every recomposition gets the same
    // view model back. Without it, each recomposition would make a new UUID, request a different
    // instance, and lose the timer and loading state.
    val viewModel = koinViewModel<EmergencyViewModel>(key = viewModelKey)
    // The state is read on every recomposition. Its timer and isLoading fields drive the countdown
    // text and the enabled state and content of the confirm button below.
    val state by viewModel.state.collectAsState()
    // With initial = null, nothing is handled until the flow emits; the null branch of the effect
    // covers this starting value.
    val sideEffect by viewModel.sideEffect.collectAsState(initial = null)
    val context = LocalContext.current

    // Because the effect is keyed on the side-effect value, it restarts only when a value arrives
    // that is not equal to the previous one. A repeated equal value is therefore not handled a
    // second time.
    LaunchedEffect(key1 = sideEffect) {
        when (sideEffect) {
            is EmergencyViewModel.EmergencySideEffect.ShowToast -> {
                // sideEffect is a delegated property, so the `is` check gives no smart cast and
                // the explicit cast is needed.
                ToastFontCallback.showToast(context, (sideEffect as EmergencyViewModel.EmergencySideEffect.ShowToast).message)
            }

            // Success closes the dialog without sending CancelEmergency, unlike the close button,
            // the cancel button and dismiss requests.
            EmergencyViewModel.EmergencySideEffect.SuccessCreate -> {
                onDismiss()
            }

            // This branch covers the initial value before any side effect has been emitted.
            null -> {}
        }
    }
    // onDismissRequest fires on back press or a tap outside the dialog. It follows the same
    // cancel-then-dismiss order as the close and cancel buttons.
    Dialog(
        onDismissRequest = {
            viewModel.handleEvent(EmergencyViewModel.EmergencyEvent.CancelEmergency)
            onDismiss()
        },
        content = {
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = Color.White
            ) {
                Column(
                    modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Modifier.align from the Column scope pushes the close button to the end
                    // edge, while the other children stay centred.
                    IconButton(
                        onClick = {
                            viewModel.handleEvent(EmergencyViewModel.EmergencyEvent.CancelEmergency)
                            onDismiss()
                        }, modifier = Modifier.align(Alignment.End)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close, contentDescription = "Close", modifier = Modifier.size(24.dp)
                        )
                    }
                    // The fixed 165 by 140 dp size keeps the illustration's footprint the same
                    // whatever the drawable's own dimensions.
                    Image(
                        painter = painterResource(id = R.drawable.ic_emergency),
                        contentDescription = "emergency_alert_image",
                        modifier = Modifier.size(
                            width = 165.dp, height = 140.dp
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(id = R.string.txt_notice),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(id = R.string.txt_timer_explanation),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Row {
                        Text(
                            text = stringResource(id = R.string.txt_remaining_time),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // state.timer is shown exactly as the view model supplies it; this
                        // composable does no formatting of its own.
                        Text(
                            style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary, text = state.timer,
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    Row {
                        // Both buttons use weight 0.5f, so they split the row width left after the
                        // 16 dp spacer equally.
                        Button(
                            onClick = {
                                viewModel.handleEvent(
                                    EmergencyViewModel.EmergencyEvent.CreateEmergency
                                )
                            },
                            modifier = Modifier
                                .weight(0.5f)
                                .height(64.dp),
                            enabled = !state.isLoading,
                            shape = RoundedCornerShape(16.dp)
                        ) {
                            // While loading, the button is disabled and a spinner replaces its
                            // label. This prevents further CreateEmergency events from being sent
                            // until isLoading clears.
                            if (state.isLoading) CircularProgressIndicator(
                                modifier = Modifier.size(
                                    30.dp
                                )
                            )
                            else Text(
                                text = stringResource(id = R.string.txt_emergency)
                            )
                        }
                        Spacer(modifier = Modifier.width(16.dp))
                        // This button has no enabled flag, so it stays clickable while a create is
                        // loading. That lets the user cancel and dismiss in the middle of a
                        // request.
                        Button(
                            onClick = {
                                viewModel.handleEvent(EmergencyViewModel.EmergencyEvent.CancelEmergency)
                                onDismiss()
                            },
                            modifier = Modifier
                                .weight(0.5f)
                                .height(64.dp),
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.surfaceVariantColors()
                        ) {
                            Text(
                                text = stringResource(id = R.string.txt_cancel_emergency),
                            )
                        }
                    }
                }
            }
        },
    )
}
