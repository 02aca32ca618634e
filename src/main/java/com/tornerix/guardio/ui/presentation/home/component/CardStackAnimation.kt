/*
 * Renders messages as a stack of cards in which the front card follows horizontal drags, and a
 * drag past 100 px moves the stack by one card. A drag only records an offset, and release records
 * a pending step before resetting that offset to zero. When the 50 ms animation back to zero
 * finishes, the step is added to the active index and the state is cleared. Each card's depth,
 * vertical shift, scale, tilt and visibility come from its distance to the front index in list
 * order.
 */
package com.tornerix.guardio.ui.presentation.home.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.tornerix.guardio.R
import kotlin.math.abs
import kotlin.math.roundToInt
import message.MessageData

/**
 * The list must not be empty, because both the front index and the commit step take a modulus by
 * list.size. Tapping a card passes its MessageData to onClick.
 */
@Composable
fun CardStackAnimation(
    modifier: Modifier = Modifier
        .fillMaxSize()
        .padding(top = 16.dp),
    list: List<MessageData>,
    onClick: (MessageData) -> Unit
) {
    val activeIndex = remember { mutableIntStateOf(0) }
    // Wraps the running index into the list bounds, also for negative values
    val frontIndex = remember(activeIndex.intValue, list.size) {
        (activeIndex.intValue % list.size + list.size) % list.size
    }
    // Holds the sum of negated drag deltas in pixels for the current gesture, so dragging left
    // makes it positive. It is reset to 0 on release.
    val offsetX = remember { mutableFloatStateOf(0f) }
    // Holds the direction chosen on release (+1, -1 or 0) until the return animation reaches 0, so
    // the index changes only after the card has settled.
    val pendingStep = remember { mutableIntStateOf(0) }
    // When the step is committed, adding list.size keeps the sum non-negative before the modulus:
    // with 3 cards, index 0 and step -1 give (0 - 1 + 3) % 3 = 2.
    val animatedDrag = animateFloatAsState(
        targetValue = offsetX.floatValue,
        animationSpec = tween(durationMillis = 50, easing = LinearEasing), label = "",
        finishedListener = { value ->
            // Only the settle back to 0 after a drag ends commits the step, not a pause mid-drag.
            if (value != 0f) return@animateFloatAsState
            activeIndex.intValue = (activeIndex.intValue + pendingStep.intValue + list.size) % list.size
            offsetX.floatValue = 0f
            pendingStep.intValue = 0
        }
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        list.forEachIndexed { index, card ->
            val offset = index - frontIndex
            // The front card gets list.size and the others lose one level per position away from
            // it. With 5 cards and front 2, indices 1 and 3 both get 4.
            val zOrder = list.size - abs(offset)
            // Offsets are in pixels because IntOffset is used, so cards behind the front shift
            // down 65 px.
            val yOffset = if (abs(offset) == 0) 0 else 65
            val xOffset = if (abs(offset) == 0) 10f + animatedDrag.value else 10f
            // The tilt follows the drag but is clamped to 5 degrees and opposite in sign. A drag
            // value of 40 gives -5, and a value of -2 gives 2.
            val rotation = if (abs(offset) == 0) {
                -(if (animatedDrag.value > 0f) minOf(animatedDrag.value, 5f) else maxOf(
                    animatedDrag.value,
                    -5f
                ))
            } else 0f
            val scale by animateFloatAsState(
                targetValue = if (abs(offset) == 0) 1f else 0.9f, animationSpec = tween(
                    durationMillis = 50, easing = LinearEasing
                ), label = ""
            )

            Card(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(160.dp)
                    .rotate(rotation)
                    .offset { IntOffset(xOffset.roundToInt(), yOffset) }
                    .graphicsLayer {
                        this.scaleX = scale
                        this.scaleY = scale
                        // Only cards within two positions of the front in list order are drawn.
                        // With 5 cards and front 0, indices 3 and 4 are invisible.
                        this.alpha = if (abs(offset) < 3) 1f else 0f
                    }
                    .zIndex(zOrder.toFloat())
                    .pointerInput(Unit) {
                        // Every card gets this handler. The Unit key keeps the detector across
                        // recompositions, and the handler only touches remembered state. A release
                        // within 100 px of the start sets no step, so the card just returns to
                        // rest.
                        detectHorizontalDragGestures(onDragEnd = {
                            if (offsetX.floatValue > 100f) {
                                pendingStep.intValue = 1
                            } else if (offsetX.floatValue < -100f) {
                                pendingStep.intValue = -1
                            }
                            offsetX.floatValue = 0f
                        }, onHorizontalDrag = { change, dragAmount ->
                            offsetX.floatValue = offsetX.floatValue - dragAmount
                        })
                    }
                    .border(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.outline,
                        shape = RoundedCornerShape(8.dp)
                    ),
                shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.elevatedCardColors().copy(
                    containerColor = index.getColor()
                ),
                onClick = { onClick(card) }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                ) {

                    // In the header row, the title's weight gives it the width left between the
                    // two icons.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.sos), contentDescription = "message"
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.card_title),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Image(
                            painter = painterResource(R.drawable.back_arrow),
                            contentDescription = "message"
                        )
                    }
                    // The message body is cut with an ellipsis after four lines so it fits the 160
                    // dp card.
                    Text(
                        text = card.message,
                        modifier = Modifier.fillMaxWidth(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}


/**
 * This is composable only because it calls remember, so it must be called during composition.
 */
@Composable
private fun Int.getColor(): Color {
    val list = remember {
        mutableStateListOf(
            Color(0xFFFFFFFF),
            Color(0xFFFAFCF1),
            Color(0xFF67D785),
            Color(0xFFEEEEEE),
            Color(0xFF6BD5ED)
        )
    }
    // Adding list.size keeps negative receivers in range. For example, 7 maps to 2 and -1 maps to
    // 4.
    return list[(list.size + this % list.size) % list.size]
}
