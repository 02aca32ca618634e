/*
 * Adapts a fixed set of captured values to a two-argument call. invoke casts the first argument to
 * J0.o_2 and forwards it, with every field in constructor order, to g2_2.d. The second argument is
 * cast to Number and its value is dropped.
 */
package app.lambda

import kotlin.jvm.internal.Lambda

class ForwardingLambda(
    val state: D1.f_2,
    val modifier: V0.p_2,
    val trackRect: Long,
    val thumbRect: Long,
    val colors: I1.v_2,
    val thumbShape: I1.z_2,
    val trackShape: I1.o_2,
    val thumbSize: Long,
    val fadeRange: O1.j,
    val fadeWidth: O1.i_2,
    val fadeHeight: Long,
    val findNext: Int,
    val scrollState: Boolean,
    val horizontalScroll: Int,
    val progress: Int,
    val handle: Map<*, *>,
    val predicate: Function1<Any?, Any?>,
    val navState: D1.J_2,
    val pressedKeys: Int,
    val interceptedKeys: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as J0.o_2
        (second as Number).toInt()
        // The last two arguments are pressedKeys with its lowest bit set (4 becomes 5) and
        // interceptedKeys unchanged, each passed through J0.e_2.e0.
        g2_2.d(
            state,
            modifier,
            trackRect,
            thumbRect,
            colors,
            thumbShape,
            trackShape,
            thumbSize,
            fadeRange,
            fadeWidth,
            fadeHeight,
            findNext,
            scrollState,
            horizontalScroll,
            progress,
            handle,
            predicate,
            navState,
            composer,
            J0.e_2.e0(this.pressedKeys or 1),
            J0.e_2.e0(this.interceptedKeys)
        )
        return Unit
    }
}
