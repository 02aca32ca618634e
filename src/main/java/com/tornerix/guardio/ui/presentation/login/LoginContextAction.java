/*
 * Captures a Context and, when invoked, opens the forgot-password flow (selector 0) or
 * registration (any other selector) through LoginScreenKt. The Context is held for as long as the
 * instance lives.
 */
package com.tornerix.guardio.ui.presentation.login;

import android.content.Context;

public final class LoginContextAction implements ta.a_2 {
    public final int $r8$classId;
    public final Context $context;

    public LoginContextAction(Context context, int i) {
        this.$r8$classId = i;
        this.$context = context;
    }

    @Override
    public final Object invoke() {
        Context context = this.$context;
        switch (this.$r8$classId) {
            case 0:
                return LoginScreenKt.openForgotPassword(context);
            default:
                return LoginScreenKt.openRegister(context);
        }
    }
}
