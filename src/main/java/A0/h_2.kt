/*
 * Packs three one-argument callbacks into one class. The private constructor holds a case number,
 * three values and a flag. Each public constructor fixes the case and slots its arguments so that
 * invoke can cast them back.
 */
package A0

import B0.h1_2
import B0.i1_2

import java.util.ArrayList

class h_2 private constructor(
    val caseIndex: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flag: Boolean,
) : Function1<Any?, Any?> {
    constructor(absoluteOffset: Function0<*>, absolute: Boolean, instance: c1.g_2, targetSize: c1.l_2)
            : this(0, absoluteOffset, instance, targetSize, absolute)
    constructor(onDismiss: Q1.b_2, usePlatformDefaultWidth: Function1<*, *>, properties: j0.k_2, decorFitsSystemWindows: Boolean)
            : this(1, onDismiss, usePlatformDefaultWidth, properties, decorFitsSystemWindows)
    constructor(detectDragGestures: ArrayList<*>, onDragStart: q0.o_2?, changed: Boolean, keysUsed: J0.j0_2<*>)
            : this(2, detectDragGestures, onDragStart, keysUsed, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        // Draws only when first returns true. With flag set, the drawing runs between
        // drawContext.c().q() and the finally call, which receives the size captured beforehand
        // and runs even if drawing throws.
        0 -> {
            val subject = p as u1.F_2
            subject.a()
            val ox = (first as Function0<*>).invoke() as Boolean
            if (ox) {
                val targetSize = third as c1.l_2
                val instance = second as c1.g_2
                if (flag) {
                    val drawScope = subject.a
                    val center = drawScope.X()
                    val drawContext = drawScope.b
                    val previousSize = drawContext.j()
                    drawContext.c().q()
                    try {
                        (drawContext.b as S7.g_2).J(-1.0f, 1.0f, center)
                        e1.d_2.c0(subject, instance, targetSize, 46)
                    } finally {
                        com.google.android.gms.internal.measurement.L_2.v(drawContext, previousSize)
                    }
                } else {
                    e1.d_2.c0(subject, instance, targetSize, 46)
                }
            }
            Unit
        }
        1 -> h1_2(p as i1_2, first as Q1.b_2, second as Function1<Any?, Unit>, third as j0.k_2, flag)
        else -> {
            // Calls k on every item except selected, in list order, then calls it on selected
            // last. The comparison is by identity, so an equal but distinct item is still treated
            // as unselected.
            val subject = p as s1.P_2
            val items = first as ArrayList<*>
            val size = items.size
            val selected = second as q0.o_2?
            for (index in 0 until size) {
                val h = items[index] as q0.o_2
                if (h !== selected) h.k(subject, flag)
            }
            if (selected != null) selected.k(subject, flag)
            (third as J0.j0_2<*>).value
            Unit
        }
    }
}
