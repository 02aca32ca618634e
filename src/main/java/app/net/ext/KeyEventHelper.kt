/*
 * Routes unhandled key events to registered target views below API 28, and makes a synthesized
 * bold or italic typeface when the requested weight or style differs from the loaded font. Key
 * tracking keeps its state in a KeyEventTag stored as a view tag. It holds a weak reference to the
 * last event and a SparseArray from key code to a weakly held target view.
 */
package app.net.ext

import android.graphics.Typeface
import android.os.Build
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import androidx.core.view.ViewCompat
import app.text.FontSpec
import app.text.FontStyleUtils
import app.text.FontWeight
import app.text.SynthesisUtils
import app.text.TypefaceVariationImpl
import app.widget.KeyEventTag
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.ArrayList

@JvmField
var methodLoaded: Boolean = false

@JvmField
var cachedMethod: Method? = null

/**
 * Tracks [keyEvent] against the [View] that last received its key code and returns `true`
 * if such a tracked view was found. Only done before API 28.
 */
fun View.trackKeyEvent(keyEvent: KeyEvent): Boolean {
  var handled = false
  if (Build.VERSION.SDK_INT < 28) {
    // The tag is created on first use, so later events on this view reuse the same tracking state.
    var eventTrackerTag = getTag(2131362257) as KeyEventTag?
    var reference: Reference<*>? = null
    if (eventTrackerTag == null) {
      eventTrackerTag = KeyEventTag()
      eventTrackerTag.reference = null
      eventTrackerTag.targetResolver = null
      eventTrackerTag.keyEventReference = null
      setTag(2131362257, eventTrackerTag)
    }

    // Only handle each key event once
    val lastEvent = eventTrackerTag.keyEventReference
    // An identity check against the weakly held previous event skips a second dispatch of the same
    // KeyEvent object; a cleared reference counts as a new event.
    if (lastEvent == null || lastEvent.get() !== keyEvent) {
      eventTrackerTag.keyEventReference = WeakReference(keyEvent)
      if (eventTrackerTag.targetResolver == null) {
        eventTrackerTag.targetResolver = SparseArray()
      }
      val targets = eventTrackerTag.targetResolver
      // On ACTION_UP the entry for this key code is read and removed in one step.
      if (keyEvent.action == KeyEvent.ACTION_UP) {
        val index = targets.indexOfKey(keyEvent.keyCode)
        if (index >= 0) {
          reference = targets.valueAt(index) as WeakReference<*>
          targets.removeAt(index)
        }
      }
      if (reference == null) {
        reference = targets.get(keyEvent.keyCode) as WeakReference<*>?
      }
      if (reference != null) {
        val target = reference.get() as View?
        if (target != null && target.isAttachedToWindow) {
          val listeners = target.getTag(2131362258) as ArrayList<*>?
          if (listeners != null) {
            // The last registered listener is asked first; the first to handle the event ends it
            for (i in listeners.size - 1 downTo 0) {
              if ((listeners[i] as ViewCompat.OnUnhandledKeyEventListenerCompat).onUnhandledKeyEvent(target, keyEvent)) break
            }
          }
        }
        // handled is true whenever a reference existed for the key code, even if the view was
        // collected or detached, or no listener consumed the event.
        handled = true
      }
    }
  }
  return handled
}

fun applyTypefaceVariation(flags: Int, typeface: Any?, sourceWeight: FontSpec, targetWeight: FontWeight, variationAxis: Int): Any? {
  // Bail early if it's not a typeface
  if (typeface !is Typeface) return typeface

  // Weight is synthesized only when flags match 1 or 2, the requested weight differs, the target
  // is at least Normal and the source is below Normal. For example, a source lighter than Normal
  // asked for a weight at or above Normal qualifies.
  val synthesizeWeight = (SynthesisUtils.matches(flags, 1) || SynthesisUtils.matches(flags, 2)) &&
    sourceWeight.weight != targetWeight &&
    targetWeight.compareTo(FontWeight.Normal) >= 0 &&
    sourceWeight.weight.value < FontWeight.Normal.value
  val synthesizeStyle = (SynthesisUtils.matches(flags, 1) || SynthesisUtils.matches(flags, 3)) &&
    !FontStyleUtils.matches(variationAxis, sourceWeight.style)
  if (!synthesizeStyle && !synthesizeWeight) {
    return typeface
  }

  val result = if (Build.VERSION.SDK_INT < 28) {
    val italic = synthesizeStyle && FontStyleUtils.matches(variationAxis, 1)
    // Below API 28 only the four style constants exist, so a synthesized weight becomes plain
    // bold; both flags together give BOLD_ITALIC.
    val typefaceStyle = when {
      italic && synthesizeWeight -> Typeface.BOLD_ITALIC
      synthesizeWeight -> Typeface.BOLD
      italic -> Typeface.ITALIC
      else -> Typeface.NORMAL
    }
    Typeface.create(typeface, typefaceStyle)
  } else {
    // For API 28+, the weight and italic flag can be applied directly
    val weight = if (synthesizeWeight) targetWeight.value else sourceWeight.weight.value
    val italic = if (synthesizeStyle) FontStyleUtils.matches(variationAxis, 1) else FontStyleUtils.matches(sourceWeight.style, 1)
    TypefaceVariationImpl.INSTANCE.create(typeface, weight, italic)
  }

  return result
}
