/*
 * Draws a 48 dp tall row of rounded bars from a list of numbers, tints the part left of the
 * progress fraction, and turns touches into seek positions. Values are cut to whole numbers,
 * stretched or merged to fit the bar count, scaled between 1 px and the canvas height, then
 * animated and passed to BarsDrawer. While drawing, BarsDrawer writes the canvas size and bar
 * count into two shared states that the normalization reads back, so the first frame has no bars
 * and the list is rebuilt once the count arrives.
 */
package app.chart

import android.view.MotionEvent
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import kotlin.math.ceil
import kotlin.math.roundToInt
import model.AggregationMode
import model.BarAlignment

val minBarWidth = 1.dp
val maxBarWidth = 24.dp
val minGap = 0.dp
val maxGap = 12.dp
val minRadius = 0.dp
val maxRadius = 12.dp

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DrawBarChart(
	modifier: Modifier,
	stroke: DrawStyle = Fill,
	barBrush: Brush,
	backgroundBrush: Brush,
	alignment: BarAlignment,
	aggregatorMode: AggregationMode,
	onTap: (() -> Unit)? = null,
	animationSpec: AnimationSpec<Float> = tween(500),
	barWidth: Dp,
	cornerRadius: Dp,
	gap: Dp,
	progress: Float,
	values: List<Number>,
	onProgressChange: (Float) -> Unit,
) {
	val coercedProgress = remember(progress) { progress.coerceIn(0f, 1f) }
	val coercedBarWidth = remember(barWidth) { barWidth.coerceIn(minBarWidth, maxBarWidth) }
	val coercedGap = remember(gap) { gap.coerceIn(minGap, maxGap) }
	val coercedRadius = remember(cornerRadius) { cornerRadius.coerceIn(minRadius, maxRadius) }
	// Horizontal step from one bar's left edge to the next.
	val spacing = remember(barWidth, gap) {
		coercedGap + coercedBarWidth
	}
	val sizeState = remember {
		mutableStateOf(Size(0f, 0f))
	}

	val barCountState = remember {
		mutableFloatStateOf(0f)
	}

	// Keyed on the bar count reported by the drawer, so bars are rebuilt once the canvas size is
	// known; maxHeight is the canvas height and caps bar height.
	val normalizedValues: List<Float> = remember(aggregatorMode, values, barCountState.floatValue) {
		val barCount = barCountState.floatValue.toInt()
		val maxHeight = sizeState.value.height.coerceAtLeast(1f)
		val ints = values.map { number ->
			number.toInt().toFloat()
		}
		// Empty input gives barCount bars of height 1; before the first draw barCount is 0, so the
		// list is empty.
		if (ints.isEmpty() || barCount == 0) List(barCount) { 1f }
		else {
			val aggregator = ValueAggregator(aggregatorMode, maxHeight)

			// With fewer values than bars, each value is repeated ceil(bars/values) times and then
			// trimmed; e.g. 3 values and 10 bars give 4 copies each, 12 entries, reduced to 10.
			val processedValues = if (barCount > ints.size) {
				val size = ints.size
				val ratio = if (size == 0) 0f else barCount.toFloat() / size
				val chunkSize = ceil(if (ratio.isNaN()) 0f else ratio).roundToInt()
				val newList = ints.map { value ->
					buildList(chunkSize) {
						repeat(chunkSize) {
							add(value)
						}
					}
				}.flatten()
				newList.reduceToCount(barCount, aggregator)
			} else {
				ints.reduceToCount(barCount, aggregator)
			}

			// Rescales so the smallest value becomes 1 px and the largest becomes maxHeight; e.g.
			// [2, 4, 6] at height 48 becomes [1, 24.5, 48].
			processedValues.map { number ->
				((number - processedValues.min()) / (processedValues.max() - processedValues.min())) * (maxHeight - 1f) + 1f
			}
		}
	}
	val animatedValues: List<Float> = normalizedValues.filterNot { float ->
		float.isNaN()
	}.map { float ->
		animateFloatAsState(
			targetValue = float,
			animationSpec = animationSpec,
			label = "FloatAnimation",
		).value
	}

	// Reports taps and seeks to the touched horizontal position.
	val onTouchEvent = remember(onProgressChange, onTap) {
		{ event: MotionEvent ->
			when (event.action) {
				MotionEvent.ACTION_DOWN -> {
					onTap?.invoke()
					true
				}
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
					// Touch x as a fraction of the canvas width; e.g. x 150 on a 300 px canvas
					// gives 0.5.
					onProgressChange((event.x / sizeState.value.width).coerceIn(0f, 1f))
					true
				}
				else -> false
			}
		}
	}

	// The alpha below 1 gives the canvas its own layer, so the drawer's SrcAtop overlay blends
	// only with the bars; the caller's modifier is applied after the fixed size.
	Canvas(
		Modifier
			.fillMaxWidth()
			.height(48.dp)
			.graphicsLayer(alpha = 0.99f)
			.pointerInteropFilter(onTouchEvent = onTouchEvent)
			.then(modifier),
		onDraw = BarsDrawer(
			spacing = spacing,
			values = animatedValues,
			sizeState = sizeState,
			barCountState = barCountState,
			barBrush = barBrush,
			alignment = alignment,
			barWidth = coercedBarWidth,
			cornerRadius = coercedRadius,
			stroke = stroke,
			backgroundBrush = backgroundBrush,
			progressFraction = coercedProgress,
		),
	)
}

/**
 * Shrinks the list to targetCount entries by dropping evenly spaced items until the size divides,
 * then aggregating equal chunks, and recurses if the count still misses. Example: 10 values to 4
 * gives chunk 2, remainder 2 and skipEvery 5, so it drops indices 0 and 5 and chunks the 8 left
 * into 4.
 */
internal fun List<Float>.reduceToCount(targetCount: Int, aggregator: ValueAggregator): List<Float> {
	val chunkSize = this.size / targetCount
	val remainder = this.size % targetCount
	val ratio = if (remainder == 0) 0f else this.size.toFloat() / remainder
	val skipEvery = ceil(if (ratio.isNaN()) 0f else ratio).roundToInt()
	
	val newList = this.filterIndexed { index, _ ->
		if (skipEvery == 0) true else index % skipEvery != 0
	}
	
	val latestList = newList.chunked(chunkSize) { aggregator(it) }
	return if (targetCount != latestList.size) {
		latestList.reduceToCount(targetCount, aggregator)
	} else latestList
}
