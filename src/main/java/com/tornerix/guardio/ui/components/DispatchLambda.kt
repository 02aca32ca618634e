/*
 * One function object whose behaviour depends on which constructor built it. Each constructor sets
 * kind and puts its three arguments into extra, primary and secondary, and invoke casts them back
 * according to kind. The same field holds a different type for each kind, so every read has to
 * match the kind set by the same constructor. Kind 0 passes its values and the
 * DisposableEffectScope to registerGpsReceiver. Kind 1 passes its values and the scanned string to
 * handleBarcodeResult. Kind 2 turns touch events into seek positions.
 */
package com.tornerix.guardio.ui.components

import android.content.BroadcastReceiver
import android.content.Context
import android.view.MotionEvent
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Size
import com.tornerix.guardio.ui.presentation.barcodescanner.handleBarcodeResult
import U3.s_2
import Qb.e_2

/* kind = 0 -> (DisposableEffectScope) -> DisposableEffectResult */
/* kind = 1 -> (String) -> Unit */
/* kind = 2 -> (MotionEvent) -> Boolean */
class DispatchLambda : (Any?) -> Any? {

    /* kind = 0 -> (DisposableEffectScope) -> DisposableEffectResult */
    /* kind = 1 -> (String) -> Unit */
    /* kind = 2 -> (MotionEvent) -> Boolean */
    val kind: Int
    val extra: Any?
    val primary: Any?
    val secondary: Any?

    /* kind = 1 -> (String) -> Unit */
    constructor(scope: e_2, resultLauncher: s_2, context: Context) {
        kind = 1
        primary = scope
        secondary = resultLauncher
        extra = context
    }

    /* kind = 0 -> (DisposableEffectScope) -> DisposableEffectResult */
    constructor(context: Context, gpsReceiver: BroadcastReceiver, onGpsEvent: (Boolean) -> Unit) {
        kind = 0
        extra = context
        primary = gpsReceiver
        secondary = onGpsEvent
    }

    /* kind = 2 -> (MotionEvent) -> Boolean */
    constructor(onSeek: (Float) -> Unit, onSeekFinished: (() -> Unit)?, trackWidth: MutableState<Size>) {
        kind = 2
        secondary = onSeek
        extra = onSeekFinished
        primary = trackWidth
    }

    /**
     * The casts to function types cannot be checked at run time because of type erasure, so a
     * wrong kind and field pairing fails only when the lambda is called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> registerGpsReceiver(extra as Context, primary as BroadcastReceiver, secondary as (Boolean) -> Unit, p1 as DisposableEffectScope)
        1 -> handleBarcodeResult(primary as e_2, secondary as s_2, extra as Context, p1 as String)
        else -> {
            val event = p1 as MotionEvent
            // Down and move events report a position, up finishes the gesture, and every other
            // action is left unconsumed.
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    val width = ((primary as State<*>).value as Size).width
                    // Only touches inside the current track width report a position, scaled to a
                    // fraction of that width. With width 200 and x 50, onSeek receives 0.25; with
                    // x at -5 or 210, nothing is reported and false is returned.
                    if (event.x in 0.0f..width) {
                        (secondary as (Float) -> Unit).invoke(event.x / ((primary as State<*>).value as Size).width)
                        true
                    } else false
                }
                // Lifting the finger runs onSeekFinished if one was given, and the event is
                // consumed either way.
                MotionEvent.ACTION_UP -> {
                    (extra as (() -> Unit)?)?.invoke()
                    true
                }
                else -> false
            }
        }
    }
}
