/*
 * Dispatches on kind to one of four actions over a single target. Kinds 0 to 2 each dismiss a
 * different permission prompt through a j0_2 cast. Any other kind pops the back stack through an
 * s_2 cast, so the target's type must match the kind chosen.
 */
package com.tornerix.guardio.ui.presentation.gashtzani;

import J0.j0_2;

import U3.s_2;

import ta.a_2;

public final class GashtzaniScreenAction implements a_2 {
    public final int kind;
    public final Object target;

    public GashtzaniScreenAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GashtzaniScreenKt.dismissFirstPermissionPrompt((j0_2) this.target);
            case 1:
                return GashtzaniScreenKt.dismissSecondPermissionPrompt((j0_2) this.target);
            case 2:
                return GashtzaniScreenKt.dismissThirdPermissionPrompt((j0_2) this.target);
            default:
                return GashtzaniScreenKt$GashtzaniScreen$5$1.popBackStackOnClick((s_2) this.target);
        }
    }
}
