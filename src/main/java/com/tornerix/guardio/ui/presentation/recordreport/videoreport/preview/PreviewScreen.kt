/*
 * Shows a captured photo or video full screen, with a back bar and a description field that has a
 * save button laid over it. PreviewViewModel owns the file, the media type, the field text and the
 * saving flag. It reports a finished save and any toast through a side-effect flow, and this
 * screen collects that flow only while started. Every keystroke goes to updateTextInput and comes
 * back through state. The save button calls saveData, and a successful save passes openSource to
 * onSaved. Video plays through one ExoPlayer per section, which is paused on ON_PAUSE and released
 * when the section leaves composition.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview

import android.net.Uri
import android.opengl.GLSurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import utils.showToast
import coil.compose.AsyncImage
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.components.dialog.ProgressDialog
import com.tornerix.guardio.ui.theme.Scrim
import com.tornerix.guardio.ui.theme.transparentColor
import java.io.File
import org.koin.androidx.compose.koinViewModel

/**
 * ContentScale.Fit shows the whole photo inside the screen, so a mismatched aspect ratio leaves
 * bars instead of cropping.
 */
@Composable
private fun PreviewImageSection(file: File) {
    AsyncImage(
        model = file,
        contentDescription = file.name,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Fit
    )
}

@Composable
fun PreviewScreen(
    viewModel: PreviewViewModel = koinViewModel(),
    onBackPressed: () -> Unit,
    onSaved: (openSource: String) -> Unit
) {

    // Every field the screen draws comes from this one state value.
    val state by viewModel.state.collectAsState()

    // Focus is plain remembered state, so it resets to unfocused after recreation.
    var isEditTextFocused by remember { mutableStateOf(false) }

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the lifecycle owner, so a new owner restarts the collection.
    LaunchedEffect(lifecycleOwner) {
        // Side effects are collected only while at least STARTED; collection is cancelled on stop
        // and restarted on the next start.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.sideEffect.collect {
                when (it) {
                    is PreviewUiSideEffect.SaveSuccessful -> onSaved(it.openSource)
                    is PreviewUiSideEffect.ShowToast -> showToast(context, it.message)
                }
            }
        }
    }

    // The dialog is drawn alongside the content, not instead of it, while loading.
    if (state.isSaving) ProgressDialog()

    // The Box stacks the media, the top bar and the text field. imePadding lifts all of them above
    // the keyboard, so the bottom-aligned field stays visible while typing.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.onBackground)
            .systemBarsPadding()
            .imePadding()
    ) {

        if (state.isVideo)
            // state.file must already be non-null on first composition; !! throws otherwise.
            PreviewVideoSection(state.file!!)
        else  PreviewImageSection(state.file!!)



        // Declared after the media so it draws on top of it inside the Box.
        PreviewTopAppBar(onBackPressed = onBackPressed)

        // The field shows state.textInput, so typed text appears only after the view model stores
        // it.
        TextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .onFocusChanged {
                    // Focus is tracked so the hint label hides while the field is being edited.
                    isEditTextFocused = it.isFocused
                }
                .align(Alignment.BottomCenter),
            value = state.textInput,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
            colors = TextFieldDefaults.colors().copy(
                unfocusedIndicatorColor = MaterialTheme.colorScheme.outlineVariant,
                unfocusedContainerColor = MaterialTheme.colorScheme.background,
                focusedContainerColor = MaterialTheme.colorScheme.background
            ),
            shape = RoundedCornerShape(16),
            keyboardActions = KeyboardActions(onSend = { }),
            onValueChange = {
                viewModel.updateTextInput(it)
            },
            label = {
                if (!isEditTextFocused)
                    Text(text = stringResource(id = R.string.enter_location_hint))
            },
            leadingIcon = {
                IconButton(onClick = { viewModel.saveData() }) {
                    // The leading icon doubles as the save action; the keyboard's send action does
                    // nothing.
                    Text("Save")
                }
            },
            maxLines = 6
        )
    }
}

/**
 * Wraps TopAppBar in a padded, full-width row. It passes the theme's transparent container colour
 * and Scrim, so only the back arrow shows over the media.
 */
@Composable
fun PreviewTopAppBar(
    onBackPressed: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {

        TopAppBar(
            navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
            onNavigationClick = onBackPressed,
            containerColor = MaterialTheme.colorScheme.transparentColor(),
            contentColor = MaterialTheme.colorScheme.background,
            scrim = Scrim
        )
    }
}

/**
 * Plays a video file with ExoPlayer inside a PlayerView whose built-in controls are off. A centred
 * button and the remembered isPlaying flag handle play and pause. A lifecycle observer records the
 * latest event, which the view's update block uses to pause the player and surface or resume the
 * surface.
 */
@Composable
private fun PreviewVideoSection(
    file: File
) {

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle

    var event by remember {
        // ON_ANY is a neutral start value that update handles through its else branch.
        mutableStateOf(Lifecycle.Event.ON_ANY)
    }

    // Tracks the latest lifecycle event so the player view can pause/resume its surface
    DisposableEffect(lifecycle) {
        // Each lifecycle event is written into state, which triggers the AndroidView update below.
        val lifecycleObserver = LifecycleEventObserver { _, e ->
            event = e
        }
        // addObserver replays events up to the current state, so a resumed screen gets ON_CREATE,
        // ON_START and ON_RESUME right away.
        lifecycle.addObserver(lifecycleObserver)
        // The observer is removed when the section leaves composition or when the lifecycle key
        // changes.
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }

    // Starts true to match playWhenReady = true, so the pause icon shows while playback begins.
    var isPlaying by remember { mutableStateOf(true) }

    // Built once per composition of this section and not keyed on file, so a different file passed
    // later keeps playing the first one.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            // prepare starts loading the media, and with playWhenReady true, playback begins as
            // soon as the player is ready.
            prepare()
            playWhenReady = true
            // With repeat off, the player reaches STATE_ENDED, which the listener and the play
            // button handle.
            repeatMode = Player.REPEAT_MODE_OFF
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Buffering and idle keep the previous value. For example, a video that plays
                    // to its end reaches STATE_ENDED, which sets false, and the play icon shows
                    // again.
                    isPlaying = when (playbackState) {
                        // this@apply reads the player's own isPlaying, not the Compose state of
                        // the same name being assigned.
                        Player.STATE_READY -> this@apply.isPlaying
                        // Playback stops at the end because repeatMode is off, so the icon
                        // switches back to play.
                        Player.STATE_ENDED -> false
                        else -> isPlaying
                    }
                }
            })

        }
    }

    // The player view fills the Box, and the play/pause button is centred above it.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {

        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    // The factory runs once, so the view stays attached to the same remembered
                    // player.
                    this.player = player
                    // The built-in controls are off because the centred IconButton below drives
                    // play and pause.
                    useController = false
                }
            },
            update = {
                when (event) {
                    // update reruns whenever event changes because it reads that state. Both the
                    // GL surface and the player pause.
                    Lifecycle.Event.ON_PAUSE -> {
                        // A null or non-GL surface fails the is check, so only a GLSurfaceView
                        // gets onPause.
                        it.videoSurfaceView.let { v ->
                            if (v is GLSurfaceView) v.onPause()
                        }
                        player.pause()
                    }

                    // Only the surface resumes here; playback stays paused until the button is
                    // pressed.
                    Lifecycle.Event.ON_RESUME -> {
                        // Same null-safe check as on pause, this time calling onResume.
                        it.videoSurfaceView.let { v ->
                            if (v is GLSurfaceView) v.onResume()
                        }
                    }

                    else -> Unit
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.DarkGray)
        )




        // isPlaying flips on every tap regardless of player callbacks, and the listener corrects
        // it on the next ready or ended state.
        IconButton(
            onClick = {
                if (player.isPlaying) player.pause()
                else {
                    // At STATE_ENDED, play() alone would not restart, so the position goes back to
                    // the start first.
                    if (player.playbackState == Player.STATE_ENDED) {
                        // For example, after the video ends, a tap seeks to 0 and play() starts it
                        // again from the beginning.
                        player.seekTo(0)
                    }
                    player.play()
                }
                isPlaying = !isPlaying
            },
            modifier = Modifier
                .align(Alignment.Center)
                .background(Color.DarkGray.copy(alpha = 0.3f), CircleShape)
        ) {
            // The icon shows pause while isPlaying is true and play otherwise.
            Icon(
                painter = painterResource(id = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play),
                contentDescription = if (isPlaying) "Pause" else "Play",
                tint = Color.White
            )
        }
    }

    // The player lives as long as this composable, so it is released exactly once when the section
    // leaves composition.
    DisposableEffect(Unit) {
        // The Unit key means this effect is disposed only when the section leaves composition,
        // never on recomposition.
        onDispose {
            player.release()
        }
    }

}
