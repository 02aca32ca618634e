/*
 * Draws a 72dp circular button with a 24dp icon and reports press and release as two separate
 * events, so a caller can act for as long as it is held. A pointer-input loop waits for the first
 * touch, sets a remembered pressed flag and calls the start callback. It then waits until no
 * pointer of the gesture is still down, clears the flag and calls the end callback. The flag also
 * picks the background, which is the theme's primary color normally and its secondary color while
 * held.
 */
package com.tornerix.guardio.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun CircularButtonWithIcon(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String? = null,
    startPress: () -> Unit = { /* no-op */ },
    endPress: () -> Unit = { /* no-op */ }
) {
    // Remembered so it survives recompositions; the gesture coroutines write it, and the color
    // choice below reads it, which triggers recomposition on each press and release.
    val isPressed = remember { mutableStateOf(false) }
    // The gesture handler below outlives recompositions, so it calls the latest callbacks.
    val currentStartPress by rememberUpdatedState(startPress)
    val currentEndPress by rememberUpdatedState(endPress)
    // State writes and callbacks are launched in this scope rather than run directly inside the
    // pointer-input block.
    val coroutineScope = rememberCoroutineScope()
    val colors = MaterialTheme.colorScheme

    val backgroundColor = when {
        isPressed.value -> colors.secondary
        else -> colors.primary
    }

    Box(
        modifier = modifier
            .size(72.dp)
            .background(backgroundColor, shape = CircleShape)
            .pointerInput(Unit) {
                awaitEachGesture {
                    awaitFirstDown()
                    coroutineScope.launch {
                        println("Button pressed")
                        isPressed.value = true
                        currentStartPress()
                    }
                    // Wait until every pointer of the gesture has been lifted
                    do {
                        val event = awaitPointerEvent()
                    } while (event.changes.any { it.pressed })

                    coroutineScope.launch {
                        println("Button released")
                        isPressed.value = false
                        currentEndPress()
                    }
                }
            },
        contentAlignment = Alignment.Center
    ) {

        // The optional text serves only as the icon's accessibility description; it is null when
        // none is given.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = text,
            modifier = Modifier.size(24.dp),
            tint = colors.onPrimary
        )

    }
}
