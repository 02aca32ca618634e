/*
 * Records suppressed exceptions across platform versions and picks a motion strategy by type.
 * Keeps a motion holder's vertical offset equal to the summed elevation of a view's ancestors, and
 * renders stack traces as text.
 */
package app.net.ext

import android.view.View
import app.motion.MotionHolder
import app.motion.SpringStrategy
import app.motion.StepStrategy
import app.platform.SuppressedMethod
import app.platform.VersionInfo
import app.widget.ViewHelper
import java.io.PrintWriter
import java.io.StringWriter

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun Throwable.addSuppressed(exception: Throwable) {
  // Adding a throwable to itself is skipped; when sdkInt is null the direct call is used.
  if (this !== exception) {
    val sdk = VersionInfo.sdkInt
    if (sdk != null && sdk < 19) {
      // Older platforms only expose addSuppressed through reflection
      SuppressedMethod.addSuppressed?.invoke(this, exception)
    } else {
      (this as java.lang.Throwable).addSuppressed(exception)
    }
  }
}

/**
 * Unknown types fall back to StepStrategy, the same as 0.
 */
fun animationStrategy(type: Int): Strategy = when (type) {
  0 -> StepStrategy()
  1 -> SpringStrategy()
  else -> StepStrategy()
}

fun View.updateOffset(holder: MotionHolder) {
  val config = holder.config.offset ?: return
  if (!config.enabled) return

  var totalOffset = 0f
  var parentView = parent
  while (parentView is View) {
    totalOffset += ViewHelper.getElevation(parentView)
    parentView = parentView.parent
  }

  // refresh runs only when the summed elevation changes; e.g. ancestors at 4 and 2 give 6.
  if (holder.config.offsetY != totalOffset) {
    holder.config.offsetY = totalOffset
    holder.refresh()
  }
}

fun Throwable.stackTraceToString(): String {
  val sw = StringWriter()
  val pw = PrintWriter(sw)
  printStackTrace(pw)
  pw.flush()
  return sw.toString()
}
