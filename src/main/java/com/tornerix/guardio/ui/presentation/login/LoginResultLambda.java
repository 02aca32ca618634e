/*
 * Shares one a_2 callback between two one-argument handlers: selector 0 handles an r_2 focus
 * change, any other selector an X_2 keyboard action, both through LoginScreenKt.
 */
package com.tornerix.guardio.ui.presentation.login;

import a1.r_2;

import w0.X_2;

public final class LoginResultLambda implements ta.k_2 {
    public final int $r8$classId;
    public final ta.a_2 $scroll;

    public LoginResultLambda(int i, ta.a_2 function0) {
        this.$r8$classId = i;
        this.$scroll = function0;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                return LoginScreenKt.onPasswordFocusChanged(this.$scroll, (r_2) obj);
            default:
                return LoginScreenKt.onPasswordKeyboardAction(this.$scroll, (X_2) obj);
        }
    }
}
