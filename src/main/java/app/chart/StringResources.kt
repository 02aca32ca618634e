/*
 * Looks up string resources by id; getString just calls loadString.
 */
package app.chart

import android.content.Context

class StringResources(private val context: Context) {
	fun loadString(resId: Int):String {
		return context.resources.getString(resId)
	}

	fun getString(resId: Int): String = loadString(resId)
}
