/*
 * Draws the chart's bars and reports the canvas back through shared state. On each draw it stores
 * the canvas size and how many bars fit at the spacing, which the composable reads to rebuild its
 * values. Bars are laid out left to right at index times spacing and placed vertically by
 * alignment.
 */
package app.chart

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.unit.Dp
import model.BarAlignment

internal class BarsDrawer(
	val spacing: Dp,
	val values: List<Float>,
	val sizeState: MutableState<Size>,
	val barCountState: MutableFloatState,
	val barBrush: Brush,
	val alignment: BarAlignment,
	val barWidth: Dp,
	val cornerRadius: Dp,
	val stroke: DrawStyle,
	val backgroundBrush: Brush,
	val progressFraction: Float,
) : Function1<DrawScope, Unit> {
	override fun invoke(drawScope: DrawScope) {
		with(drawScope) {
			sizeState.value = size

			// This is a fractional count that the reader truncates; e.g. a canvas 300 px wide with
			// a 15 px step gives 20.
			barCountState.floatValue = size.width / spacing.toPx()

			values.forEachIndexed { index, colHeight ->
				val colHorizontalOffset = spacing.toPx() * index
				// Top offset for the alignment; e.g. Center with height 48 and a bar of 20 starts
				// at 14.
				val colVerticalOffset = when (alignment) {
					BarAlignment.Top -> 0f
					BarAlignment.Center -> size.height / 2f - colHeight / 2f
					BarAlignment.Bottom -> size.height - colHeight
				}

				drawRoundRect(
					brush = barBrush,
					topLeft = Offset(
						x = colHorizontalOffset,
						y = colVerticalOffset,
					),
					size = Size(
						width = barWidth.toPx(),
						height = colHeight,
					),
					cornerRadius = CornerRadius(
						x = cornerRadius.toPx(),
						y = cornerRadius.toPx(),
					),
					style = stroke, // Fill is default.
				)

				// SrcAtop paints the progress brush only where bars are already drawn, over the
				// left progressFraction of the width.
				drawRect(
					brush = backgroundBrush,
					size = Size(
						width = size.width * progressFraction,
						height = size.height,
					),
					blendMode = BlendMode.SrcAtop,
				)

			}
		}
	}
}
