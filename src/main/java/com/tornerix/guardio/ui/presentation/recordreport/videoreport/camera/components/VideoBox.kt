/*
 * Shows a red dot and an mm:ss elapsed-recording clock that fades and scales in while recording is
 * on. Two remembered counters share the work: the effect at the bottom advances timer once a
 * second, and lastTimer keeps the final count when recording stops. The display reads timer while
 * recording and lastTimer otherwise, so the clock does not drop to 00:00 during its exit
 * animation. From sixty seconds on, the effect calls timeOutCallback on every tick.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun VideoBox(
    modifier: Modifier = Modifier,
    isRecording: Boolean,
    timeOutCallback: () -> Unit,
) {
    // Whole seconds elapsed in the current recording; kept across recompositions but lost if this
    // composable leaves the composition.
    var timer by remember { mutableLongStateOf(0L) }
    var lastTimer by remember { mutableLongStateOf(0L) }

    AnimatedVisibility(
        modifier = modifier,
        visible = isRecording,
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut()
    ) {
        val validTime = if (isRecording) timer else lastTimer
        // This splits seconds into minutes and seconds, so 75 gives 1 and 15 and shows 01:15;
        // padStart only widens to two digits, so 100 minutes or more shows every digit.
        val formattedTime = (validTime / 60).toString().padStart(2, '0') + ":" + (validTime % 60).toString().padStart(2, '0')
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .offset(x = (-4).dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Box(
                modifier = Modifier
                    .background(androidx.compose.ui.graphics.Color.Red, CircleShape)
                    .size(8.dp)
            )
            Text(
                text = formattedTime,
                color = androidx.compose.ui.graphics.Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }

    }

    LaunchedEffect(key1 = isRecording) {
        // A run for false copies the count reached into lastTimer before zeroing timer, so the
        // next recording starts from zero while the fading clock keeps its final value.
        if (!isRecording) {
            lastTimer = timer
            timer = 0L
            return@LaunchedEffect
        }
        // Waiting before the first increment makes the clock read 00:01 one second after recording
        // starts.
        delay(1000)
        // When isRecording changes, Compose cancels this run at its pending delay and starts a new
        // one for the new value.
        do {
            timer = timer.plus(1)
            // This compares milliseconds against one minute, so the 60th second gives 60000 and
            // triggers, and every later tick of this run calls the callback again.
            if (timer * 1000 >= 60000L) timeOutCallback()
            delay(1000)
        } while (isRecording)

        lastTimer = timer
        timer = 0L

    }
}
