/*
 * Holds four prebuilt lambdas that each take a composer and a changed flag, then either call O()
 * on the composer or look up a string resource through f7_2.a and pass it to f1_2.b. Only the
 * first also builds a style argument; the other three also take a buttonScope they never use. Each
 * lambda is wrapped once by a_2 with its own fixed key and false, and no state is shared.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track

import com.tornerix.guardio.R
import D1.J_2
import G0.f1_2
import G0.j1_2
import G0.k1_2
import I1.z_2
import J0.o_2
import J0.t_2
import R0.a_2
import Y5.f7_2
import p0.Z_2

/**
 * ComposableSingletons class for GashtTrackingScreen.
 */
internal object `ComposableSingletons$GashtTrackingScreenKt` {
    val `lambda-1`: (o_2, Int) -> Unit = a_2(-925889041, { composer: o_2, changed: Int ->
        // Skips the body when the composer reports nothing has changed.
        if ((changed and 3) == 2 && (composer as t_2).y()) {
            composer.O()
        } else {
            val title = f7_2.a(composer, R.string.gashtzani_tracking_title)
            val typography = k1_2.a
            // The title text gets an extra argument built by J_2.a from the h field of the value
            // the composer returns for k1_2.a, with z_2.i in the fourth slot.
            f1_2.b(
                title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                J_2.a(((composer as t_2).k(typography) as j1_2).h, 0L, 0L, z_2.i, null, 0L, 0L, null, null, 16777211),
                composer, 0, 0, 65534,
            )
        }
    }, false)

    /**
     * The guard masks 0x11 and expects 16, so bit 4 must be set and bit 0 clear: changed = 16 may
     * take the O() path when y() is true, while changed = 17 always renders.
     */
    val `lambda-2`: (Z_2, o_2, Int) -> Unit = a_2(810004139, { buttonScope: Z_2, composer: o_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as t_2).y()) {
            composer.O()
        } else {
            f1_2.b(
                f7_2.a(composer, R.string.common_cancel), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131070,
            )
        }
    }, false)

    /**
     * This lambda follows the same pattern as lambda-2, differing only in its key and the confirm
     * string.
     */
    val `lambda-3`: (Z_2, o_2, Int) -> Unit = a_2(-1925919248, { buttonScope: Z_2, composer: o_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as t_2).y()) {
            composer.O()
        } else {
            f1_2.b(
                f7_2.a(composer, R.string.common_confirm), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131070,
            )
        }
    }, false)

    /**
     * This lambda follows the same pattern again, with its own key and the scanner OK string.
     */
    val `lambda-4`: (Z_2, o_2, Int) -> Unit = a_2(-1713128190, { buttonScope: Z_2, composer: o_2, changed: Int ->
        if ((changed and 0x11) == 16 && (composer as t_2).y()) {
            composer.O()
        } else {
            f1_2.b(
                f7_2.a(composer, R.string.gashtzani_scanner_ok), null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                0, false, 0, 0, null, null, composer, 0, 0, 131070,
            )
        }
    }, false)
}
