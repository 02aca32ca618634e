/*
 * Records a voice report, plays it back, deletes it, lets the user add text, and sends the report.
 * The screen reads one state object from a Koin-provided VoiceReportViewModel and passes every
 * press on to view-model methods. One-off events arrive separately on the sideEffect flow and
 * become a toast or a back navigation. Controls that only make sense after a recording
 * (play/pause, delete, text field) stay laid out but are invisible and disabled until
 * state.voiceList is non-null, so nothing shifts when they appear. Audio permission is requested
 * once, when the screen first enters composition.
 */
package com.tornerix.guardio.ui.presentation.recordreport.voicereport

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.components.CircularButtonWithIcon
import com.tornerix.guardio.ui.presentation.recordreport.voicereport.viewmodel.VoiceReportSideEffect
import com.tornerix.guardio.ui.presentation.recordreport.voicereport.viewmodel.VoiceReportViewModel
import app.chart.DrawBarChart
import model.AggregationMode
import model.BarAlignment
import org.koin.androidx.compose.koinViewModel
import components.IconActionButton
import utils.requestAudioPermission
import utils.showToast

/**
 * The opt-in is needed because material3 marks TopAppBar as experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VoiceReportScreen(navController: NavHostController) {
    // koinViewModel returns the same instance across recompositions, so the state and side-effect
    // flows below keep their values while the screen redraws.
    val viewModel: VoiceReportViewModel = koinViewModel()
    // Every field read below comes from this single snapshot, and each new state emission
    // recomposes the whole screen.
    val state by viewModel.state.collectAsState()
    // Only null means "no recording", so an empty list still counts as recorded and shows the
    // playback, delete and text controls.
    val isVoiceRecorded = state.voiceList != null

    // The screen must be hosted in an Activity context; any other LocalContext, such as a wrapped
    // context, makes this cast throw.
    val context = (LocalContext.current as Activity)
    // This flag only decides whether the text field label is drawn. It survives recomposition but
    // resets if the screen leaves composition.
    var isEditTextFocused by remember { mutableStateOf(false) }

    val lifecycleOwner = LocalLifecycleOwner.current

    // repeatOnLifecycle collects only while the owner is at least STARTED, cancels when it stops
    // and resubscribes on restart, so toasts and navigation are not triggered from the background.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.sideEffect.collect { effect ->
                when (effect) {
                    is VoiceReportSideEffect.ShowToast -> showToast(context, effect.message)
                    VoiceReportSideEffect.SaveSuccessful -> {
                        // A successful save leaves the screen by popping it off the back stack,
                        // which is the only exit besides the back arrow.
                        navController.popBackStack()
                    }
                }
            }
        }
    }

    // The Unit key runs this once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        requestAudioPermission(context)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                modifier = Modifier.fillMaxWidth(),
                navigationIcon = {
                    IconActionButton(
                        Modifier
                            .fillMaxHeight()
                            .padding(horizontal = 16.dp),
                        Icons.AutoMirrored.Filled.ArrowBack,
                        { navController.navigateUp() }
                    )
                },
                actions = {}
            )
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(innerPadding),
            ) {
                // The centered inner column holds all content: microphone image, timer, status
                // label, waveform, controls, hint and text input, from top to bottom.
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .heightIn(min = 48.dp)
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.microphone2),
                        contentDescription = "message",
                        modifier = Modifier.padding(top = 10.dp)
                    )

                    // The timer string is shown exactly as the view model formats it.
                    Text(
                        text = state.timer,
                        modifier = Modifier.padding(top = 12.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineLarge
                    )

                    // An empty string, instead of dropping the Text, keeps its padding and line
                    // height so the layout below does not jump when recording starts.
                    Text(
                        text = if (state.isRecording) stringResource(R.string.recording) else "",
                        modifier = Modifier.padding(top = 12.dp),
                        color = MaterialTheme.colorScheme.secondary,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelSmall
                    )


                    // This weighted spacer takes the column's leftover height and pushes the
                    // waveform and controls downward.
                    Spacer(modifier = Modifier.weight(1f))
                    // Before anything is recorded the chart gets an empty list and draws no bars.
                    // The empty onProgressChange means the chart only shows playback progress and
                    // cannot be used to seek.
                    DrawBarChart(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 80.dp),
                        barBrush = SolidColor(MaterialTheme.colorScheme.outline),
                        backgroundBrush = SolidColor(MaterialTheme.colorScheme.onBackground),
                        alignment = BarAlignment.Center,
                        aggregatorMode = AggregationMode.Average,
                        barWidth = 2.dp,
                        gap = 2.dp,
                        cornerRadius = 2.dp,
                        progress = state.playbackProgress,
                        values = state.voiceList ?: emptyList(),
                        onProgressChange = { }
                    )


                    // SpaceBetween puts the play and delete buttons at the row's edges with the
                    // record button between them. Because those two buttons are hidden with alpha
                    // rather than removed, the record button keeps its position.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 48.dp, end = 48.dp, bottom = 48.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Hidden (but still laid out) until a voice has been recorded
                        IconButton(
                            onClick = {
                                if (state.isPlaying) {
                                    // While playback runs, the same button stops it; the isPlaying
                                    // flag read here is the one that also picks the icon below.
                                    viewModel.stopPlayer()
                                } else {
                                    // Playback is only reachable once isVoiceRecorded is true,
                                    // because the button is disabled before that.
                                    viewModel.playCurrentVoice()
                                }
                            },
                            modifier = Modifier
                                .size(48.dp)
                                .alpha(if (isVoiceRecorded) 1f else 0f),
                            enabled = isVoiceRecorded
                        ) {
                            // The icon follows state.isPlaying, so it shows pause during playback
                            // and the play drawable otherwise.
                            Icon(
                                painter = painterResource(id = if (state.isPlaying) R.drawable.pause else R.drawable.pllayer),
                                contentDescription = "",
                                modifier = Modifier.size(24.dp)
                            )
                        }

                        // startPress and endPress are a pair: recording starts on the first
                        // callback and stops on the second.
                        CircularButtonWithIcon(
                            icon = R.drawable.arrow_back,
                            text = stringResource(R.string.voice_record_description),
                            startPress = {
                                viewModel.startRecording()
                            },
                            endPress = {
                                viewModel.stopRecording()
                            }
                        )

                        // Delete is disabled together with playback. Once the view model clears
                        // voiceList back to null, this button, the play button and the text field
                        // all hide again.
                        IconButton(
                            onClick = {
                                viewModel.deleteCurrentVoice()
                            },
                            modifier = Modifier
                                .size(48.dp)
                                .alpha(if (isVoiceRecorded) 1f else 0f),
                            enabled = isVoiceRecorded
                        ) {
                            // The null content description leaves this icon button without spoken
                            // text for accessibility services.
                            Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
                        }
                    }

                    // The hint is visible only when idle with no recording; otherwise it is made
                    // transparent but still takes space.
                    Text(
                        text = stringResource(R.string.text_report),
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .alpha(if (!state.isRecording && !isVoiceRecorded) 1f else 0f),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelSmall
                    )
                    // This spacer keeps at least 48dp between the hint and the text field.
                    Spacer(modifier = Modifier.heightIn(min = 48.dp))
                    // The text field is disabled and invisible until a voice exists, so text can
                    // only be attached to a recording. Every keystroke goes through
                    // updateTextInput, and the displayed value comes back from state.textInput.
                    TextField(
                        value = state.textInput,
                        onValueChange = { viewModel.updateTextInput(it) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp)
                            .alpha(if (isVoiceRecorded) 1f else 0f)
                            .onFocusChanged { focusState ->
                                isEditTextFocused = focusState.isFocused
                            },
                        enabled = isVoiceRecorded,
                        label = {
                            if (!isEditTextFocused) Text(text = stringResource(R.string.text_report_view))
                        },
                        leadingIcon = {
                            IconButton(
                                onClick = { viewModel.saveData() },
                                modifier = Modifier.align(Alignment.Start)
                            ) {
                                // Sending happens from this leading icon through saveData. The
                                // resulting SaveSuccessful side effect is what closes the screen.
                                Icon(imageVector = Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.send_report))
                            }
                        },
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
                        keyboardActions = KeyboardActions(onSend = { }),
                        maxLines = 6,
                        shape = RoundedCornerShape(16.dp),
                        colors = TextFieldDefaults.colors(
                            unfocusedContainerColor = MaterialTheme.colorScheme.outline,
                            unfocusedIndicatorColor = MaterialTheme.colorScheme.outlineVariant
                        )
                    )
                }
            }
        }
    )
}
