/*
 * Binds a Qb.e_2 value and a B0_2 value to a no-argument action that scrolls to the field
 * (selector 0) or to the button (any other selector) through LoginScreenKt.
 */
package com.tornerix.guardio.ui.presentation.login;

import k0.B0_2;

public final class LoginButtonAction implements ta.a_2 {
    public final int $r8$classId;
    public final Qb.e_2 $scope;
    public final B0_2 $scrollState;

    public LoginButtonAction(Qb.e_2 coroutineScope, B0_2 scrollState, int i) {
        this.$r8$classId = i;
        this.$scope = coroutineScope;
        this.$scrollState = scrollState;
    }

    @Override
    public final Object invoke() {
        Qb.e_2 coroutineScope = this.$scope;
        // Both values are read before the switch and passed unchanged to whichever helper runs.
        B0_2 scrollState = this.$scrollState;
        switch (this.$r8$classId) {
            case 0:
                return LoginScreenKt.scrollToField(coroutineScope, scrollState);
            default:
                return LoginScreenKt.scrollToButton(coroutineScope, scrollState);
        }
    }
}
