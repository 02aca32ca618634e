/*
 * Freezes every argument of callLoginTextField, so the text field can be invoked again later with
 * only the two per-call arguments: the first is cast to J0.o_2 and the second unboxed to int.
 */
package com.tornerix.guardio.ui.presentation.login;

import J1.I_2;

import a1.o_2;

import ta.n_2;

public final class LoginScreenLambda implements n_2 {
    public final String $email;
    public final ta.k_2 $onLogin;
    public final String $emailHint;
    public final int $flags1;
    public final int $flags2;
    public final int $flags3;
    public final I_2 $style;
    public final boolean $isLoading;
    public final o_2 $focusRequester;
    public final ta.a_2 $onForgotPassword;
    public final ta.a_2 $onImeAction;
    public final int $flags;
    public final int $changed;
    public final int $defaults;

    /**
     * The fourteen parameters map one-to-one, in order, onto the fields and then onto
     * callLoginTextField's leading arguments. Reordering either list shifts values between
     * same-typed slots, such as the six int or the two a_2 parameters, without a compile error.
     */
    public LoginScreenLambda(String str, ta.k_2 function1, String str2, int i, int i2, int i3, I_2 textFieldStyle, boolean z, o_2 focusRequester, ta.a_2 function0, ta.a_2 function02, int i4, int i5, int i6) {
        this.$email = str;
        this.$onLogin = function1;
        this.$emailHint = str2;
        this.$flags1 = i;
        this.$flags2 = i2;
        this.$flags3 = i3;
        this.$style = textFieldStyle;
        this.$isLoading = z;
        this.$focusRequester = focusRequester;
        this.$onForgotPassword = function0;
        this.$onImeAction = function02;
        this.$flags = i4;
        this.$changed = i5;
        this.$defaults = i6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Two types named o_2 are in play: the $focusRequester field uses a1.o_2 while this cast
        // uses J0.o_2, so the name must stay fully qualified.
        J0.o_2 composer = (J0.o_2) obj;
        // Unboxing throws NullPointerException if the second argument is null.
        int intValue = (Integer) obj2;
        return LoginScreenKt.callLoginTextField(this.$email, this.$onLogin, this.$emailHint, this.$flags1, this.$flags2, this.$flags3, this.$style, this.$isLoading, this.$focusRequester, this.$onForgotPassword, this.$onImeAction, this.$flags, this.$changed, this.$defaults, composer, intValue);
    }
}
