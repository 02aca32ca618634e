/*
 * Draws, inside a row scope, a pause/play icon, an 8-unit spacer and a text label, each chosen
 * from the isPause flag of gashtScreenState(state). The node setup follows the same sequence as
 * the other row bodies in this package: create or reuse the node, write the row policy, local map,
 * key hash and modifier, then emit the children before q(true).
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track

import G0.b0_2
import G0.f1_2
import J0.e_2
import J0.h1_2
import J0.t_2
import V0.a_2
import V0.b_2
import V0.m_2
import Y5.e7_2
import Y5.f7_2
import com.tornerix.guardio.R
import p0.X_2
import p0.Z_2
import p0.k_2
import u1.i_2

internal class PauseResumeButtonContent(
    private val state: h1_2,
) : (Z_2, J0.o_2, Int) -> Unit {

    override fun invoke(
        scope: Z_2,
        composer: J0.o_2,
        i1: Int,
    ) {
        // Here the mask is 0x11, so i1 = 16 gives 16 and 17 = 16; with y() true the body ends
        // after O() and nothing is drawn.
        if ((i1 and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.y()) {
                composerImpl.O()
                return
            }
        }
        val baseModifier = m_2.a
        val rowPolicy = X_2.a(k_2.a, b_2.j, composer, 0)
        val composerImpl = composer as t_2
        val compoundKeyHash = composerImpl.P
        val localMap = composerImpl.m()
        val materializedModifier = a_2.d(composer, baseModifier)
        val nodeFactory = i_2.b
        composerImpl.Y()
        if (composerImpl.O) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.h0()
        }
        e_2.Y(composer, rowPolicy, i_2.f)
        e_2.Y(composer, localMap, i_2.e)
        val setCompositeKeyHash = i_2.i
        // The key hash is rewritten when O is set or J() returns a value other than
        // compoundKeyHash, for example a stored 7 against a current 9.
        if (composerImpl.O || composerImpl.J() != compoundKeyHash) {
            A0.m_2.q(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash)
        }
        e_2.Y(composer, materializedModifier, i_2.c)

        // When isPause is true the play image is shown, otherwise the pause image; the label below
        // makes the same two-way choice.
        val icon = e7_2.c(
            if (gashtScreenState(state).isPause)
                R.drawable.img_button_play
            else R.drawable.img_button_pause,
            composer,
            0
        )
        // The content description is the same fixed text in both states.
        b0_2.a(icon, "pause/play", null, 0L, composer, 48, 12)

        p0.c_2.b(composer, androidx.compose.foundation.layout.c_2.l(baseModifier, 8f))

        // gashtScreenState(state) is read again here, so the icon and the label both follow the
        // isPause value of this composition.
        f1_2.b(
            f7_2.a(composer, if (gashtScreenState(state).isPause) 2131820638 else 2131820923),
            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 0, 0, 131070
        )
        composerImpl.q(true)
    }
}
