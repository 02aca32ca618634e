/*
 * Forwards a stored flag and int, plus the call's two arguments, to the forgot-password button
 * (selector 0) or the register button (any other selector).
 */
package com.tornerix.guardio.ui.presentation.login;

import J0.o_2;

import ta.n_2;

public final class LoginContentLambda implements n_2 {
    public final int $r8$classId;
    public final int $flags;
    public final boolean $s;

    /**
     * Argument order is the int, then the selector, then the flag; both ints share a type, so
     * swapping them compiles.
     */
    public LoginContentLambda(int i, int i2, boolean z) {
        this.$r8$classId = i2;
        this.$s = z;
        this.$flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.$r8$classId;
        o_2 composer = (o_2) obj;
        int intValue = (Integer) obj2;
        switch (classId) {
            case 0:
                return LoginScreenKt.callForgotPasswordButton(this.$s, this.$flags, composer, intValue);
            default:
                return LoginScreenKt.callRegisterButton(this.$s, this.$flags, composer, intValue);
        }
    }
}
