/*
 * Adapts two calls that take a composer to the Function2 shape. The private constructor records
 * which call to make. Each public constructor fixes that choice and slots its arguments into
 * first, second and flag.
 */
package A0

class g_2 private constructor(
    val caseIndex: Int,
    val first: Any?,
    val second: Any?,
    val flag: Boolean,
    val changed: Int,
) : Function2<Any?, Any?, Any?> {
    constructor(backgroundColor: V0.p_2, staticModifier: Function0<*>, androidView: Boolean, changed: Int)
            : this(0, backgroundColor, staticModifier, androidView, changed)
    constructor(locked: Boolean, onDismiss: O1.h_2, scope: b0_2, changed: Int)
            : this(1, onDismiss, scope, locked, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as J0.o_2
        (p2 as Number).toInt()
        return when (caseIndex) {
            0 -> {
                // changed or 1 forces the lowest bit on before J0.e_2.e0, so 6 becomes 7
                // regardless of p2.
                val updatedChanged = J0.e_2.e0(changed or 1)
                D.r_2.c(first as V0.p_2, second as Function0<Unit>, flag, composer, updatedChanged)
                Unit
            }
            else -> {
                val updatedChanged = J0.e_2.e0(changed or 1)
                Uc.e_2.a(flag, first as O1.h_2, second as b0_2, composer, updatedChanged)
                Unit
            }
        }
    }
}
