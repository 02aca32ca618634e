package app.net.ext

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import androidx.core.content.ContextCompat
import com.tornerix.guardio.ui.presentation.barcodescanner.BARCODE_RESULT_KEY

/**
 * Delivers a "barcode_result" left in the current back stack entry's saved state, then removes it
 * so the same result isn't delivered again.
 */
@Composable
fun ObserveBarcodeResult(
  navController: NavHostController,

  callback: (String) -> Unit
) {
  val backStackEntry = navController.currentBackStackEntry
  val savedStateHandle = backStackEntry?.savedStateHandle
  val barcodeResult = savedStateHandle?.get<String>(BARCODE_RESULT_KEY)

  // Keyed on the value, so the effect restarts only when a different result appears. A null result
  // does nothing.
  LaunchedEffect(barcodeResult) {
    barcodeResult?.let { data ->
      callback(data)
      savedStateHandle?.remove<String>(BARCODE_RESULT_KEY)
    }
  }
}

/**
 * Retrieves the [ColorStateList] that's referenced by a specific attribute [index] in
 * [array], loading the referenced resource when there is one.
 *
 * @param context the [Context] the resource is loaded with
 * @param index the index of the attribute to retrieve
 * @return the [ColorStateList] of this attribute, or `null` if this attribute is not defined
 */
fun readColorStateList(context: Context, array: TypedArray, index: Int): ColorStateList? {
  // A resource reference is loaded first. The array's own value is the fallback when there's no
  // reference or loading yields null.
  if (array.hasValue(index)) {
    val resId = array.getResourceId(index, 0)
    if (resId != 0) {
      val list = loadColorStateList(context, resId)
      if (list != null) {
        return list
      }
    }
  }
  return array.getColorStateList(index)
}

/**
 * Retrieves the [Drawable] that's referenced by a specific attribute [index] in
 * [array], loading the referenced resource when there is one.
 *
 * @param context the [Context] the resource is loaded with
 * @param index the index of the attribute to retrieve
 * @return the [Drawable] of this attribute, or `null` if this attribute
 *   is not defined
 */
fun readDrawable(context: Context, array: TypedArray, index: Int): Drawable? {
  if (array.hasValue(index)) {
    val resId = array.getResourceId(index, 0)
    if (resId != 0) {
      val drawable = loadDrawable(context, resId)
      if (drawable != null) {
        return drawable
      }
    }
  }
  return array.getDrawable(index)
}

/**
 * A font scale of 1.3 or more counts as large; 1.15 does not.
 */
val Context.isLargeFontScale: Boolean get() = resources.configuration.fontScale >= LARGE_FONT_SCALE

const val LARGE_FONT_SCALE = 1.3F

private fun loadColorStateList(context: Context, resId: Int): ColorStateList? = ContextCompat.getColorStateList(context, resId)

private fun loadDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
