/*
 * Supplies a composable body as a two-argument function object that draws a back control, and
 * pressing it calls navController.backToHomeScreen(). The click lambda is rebuilt and stored
 * through e0 only when h reports a changed navController or J returns J0.n_2.a.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track

import J0.o_2
import J0.t_2
import U3.s_2
import Y5.E0
import Y5.t0_2
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.c_2

internal class NavigateBackContent(
    private val navController: s_2
) : (o_2, Int) -> Unit {

    override fun invoke(composer: o_2, changed: Int) {
        // The mask keeps the two low bits of changed; for example changed = 6 gives 6 and 3 = 2,
        // and if y() is then true, O() runs and nothing is drawn.
        if ((changed and 3) == 2) {
            val composerImpl = composer as t_2
            if (composerImpl.y()) {
                composerImpl.O()
                return
            }
        }
        val modifier = a_2.k(c_2.b, 16f, 0.0f, 2)
        val imageVector = t0_2.a()
        val composerImpl = composer as t_2
        composerImpl.U(1155181477)
        val navChanged = composerImpl.h(navController)
        // Reuses the remembered click handler unless the nav controller changed
        var onClick = composerImpl.J()
        if (navChanged || onClick === J0.n_2.a) {
            onClick = { navController.backToHomeScreen() }
            composerImpl.e0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClickAction = onClick as () -> Unit
        composerImpl.q(false)
        E0.b(modifier, imageVector, onClickAction, 0L, 0.0f, 0L, 0L, composerImpl, 6, 120)
    }
}
