/*
 * Routes one argument by kind: 0 and 1 hand the shared state to external handlers, 2 sets it to
 * true, and any other kind stores a c_2 built from c.l()?.F(c, 0L), or from 0L when l() returns
 * null.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs

import J0.j0_2
import b1.c_2
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery.onPlaceholderStateChange
import q0.p_2
import s1.r_2

/**
 * Callback shared by several screens; [kind] selects the action applied to [state].
 */
class DialogCallback(
    val state: j0_2<Any?>,
    val kind: Int,
) : (Any?) -> Any {
    /**
     * Each branch casts the argument to its own type, so a mismatched argument throws
     * ClassCastException, and negative kinds also take the last branch.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> populateTaskList(state, p1 as p_2)
        1 -> onPlaceholderStateChange(state, p1 as E4.i_2)
        2 -> { state.setValue(true) }
        else -> {
            val c = p1 as r_2
            state.setValue(
                c_2(
                    c.l()?.F(c, 0L) ?: 0L
                )
            )
        }
    }
}
