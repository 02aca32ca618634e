/*
 * Draws a row of top-bar actions made of an 8-unit spacer and a map button whose icon tint and
 * stroke follow the GPS flag in isGpsEnableState. Pressing the button calls onGpsButtonClick,
 * which either opens the system location settings or passes the activity to V_2.a. The click
 * lambda is rebuilt only when context or activity changes. isGpsEnableState is read inside the
 * lambda at press time, so it is left out of that check.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track

import J0.e_2
import J0.j0_2
import J0.t_2
import V0.b_2
import V0.m_2
import Y5.V_2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.tornerix.guardio.R
import p0.X_2
import p0.Z_2
import p0.k_2
import u1.i_2

internal class TopBarActions(
    private val context: Context,
    private val activity: Activity,
    private val isGpsEnableState: j0_2,
) : (Z_2, J0.o_2, Int) -> Unit {

    override fun invoke(scope: Z_2, composer: J0.o_2, i1: Int) {
        if ((i1 and 0x11) == 16) {
            val composerImpl = composer as t_2
            if (composerImpl.y()) {
                composerImpl.O()
                return
            }
        }
        val baseModifier = m_2.a
        val spacing = 8f
        // spacing is used twice, as the argument to a_2.k and as the spacer width, so changing it
        // moves both.
        val modifier = androidx.compose.foundation.layout.a_2.k(baseModifier, spacing, 0.0f, 2)
        val rowPolicy = X_2.a(k_2.a, b_2.j, composer, 0)
        val composerImpl = composer as t_2
        val compoundKeyHash = composerImpl.P
        val localMap = composerImpl.m()
        val materializedModifier = V0.a_2.d(composer, modifier)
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
        if (composerImpl.O || composerImpl.J() != compoundKeyHash) {
            A0.m_2.q(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash)
        }
        e_2.Y(composer, materializedModifier, i_2.c)
        p0.c_2.b(composer, androidx.compose.foundation.layout.c_2.l(baseModifier, spacing))
        // Both colors come from the flag as read during this composition, while the click handler
        // reads it again when pressed.
        val iconTint = getButtonIconColor(isGpsEnable(isGpsEnableState), composer, 0)
        val stroke = getButtonStrokeColor(isGpsEnable(isGpsEnableState), composer, 0)
        composerImpl.U(197664110)
        // Using or instead of || means h() runs for both context and activity on every pass, even
        // when the first call already reports a change.
        val dependenciesChanged = composerImpl.h(context) or composerImpl.h(activity)
        var onClick = composerImpl.J()
        if (dependenciesChanged || onClick === J0.n_2.a) {
            onClick = {
                onGpsButtonClick(
                    context = context,
                    activity = activity,
                    isGpsEnableState = isGpsEnableState
                )
            }
            composerImpl.e0(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClickAction = onClick as () -> Unit
        composerImpl.q(false)
        MapButton_VpowiJ0(
            null,
            R.drawable.ic_normal_locate_size,
            onClickAction,
            false,
            stroke,
            0.0f,
            iconTint,
            0L,
            composer,
            0,
            169
        )
        composerImpl.q(true)
    }

    // Opens the location settings when GPS is on, otherwise hands over to V_2
    private fun onGpsButtonClick(
        context: Context,
        activity: Activity,
        isGpsEnableState: j0_2
    ) {
        if (isGpsEnable(isGpsEnableState)) {
            try {
                // If no activity can handle the settings action, startActivity throws; the
                // exception is caught and printed, so the press does nothing instead of crashing.
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Only the activity is passed on here, and context goes unused on this path.
            V_2.a(activity)
        }
    }
}
