/*
 * Merges a chunk of bar values into one by average, minimum or maximum, then clamps the result
 * between 1 and range.
 */
package app.chart

import model.AggregationMode

internal class ValueAggregator(
	val mode: AggregationMode,
	val range: Float,
) : Function1<List<Float>, Float> {
	override fun invoke(list: List<Float>): Float {
		return when (mode) {
			AggregationMode.Average -> {
				list.average()
			}
			AggregationMode.Min -> {
				list.min()
			}
			AggregationMode.Max -> {
				list.max()
			}
		}.toFloat().coerceIn(1f, range)
	}
}
