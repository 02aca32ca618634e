/*
 * Wraps a Function0 as a Function1 that ignores its argument. Case 0 returns the block's b1.c_2
 * value rewrapped, and the other cases return Unit.
 */
package A0

class h0_2(val caseIndex: Int, val block: Function0<*>) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        0 -> { val range = p as Q1.b_2; b1.c_2((block.invoke() as b1.c_2).a) }
        1 -> { val range = p as b1.c_2; block.invoke(); Unit }
        else -> { val range = p as b1.c_2; block.invoke(); Unit }
    }
}
