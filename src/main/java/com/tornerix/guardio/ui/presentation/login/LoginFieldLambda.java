/*
 * Adapts a LoginViewModel into a text-change handler: the one argument is cast to String and sent
 * to onEmailChange for selector 0, or to onPasswordChange otherwise.
 */
package com.tornerix.guardio.ui.presentation.login;

import com.tornerix.guardio.ui.presentation.login.viewmodel.LoginViewModel;

public final class LoginFieldLambda implements ta.k_2 {
    public final int $r8$classId;
    public final LoginViewModel $viewModel;

    public LoginFieldLambda(LoginViewModel loginViewModel, int i) {
        this.$r8$classId = i;
        this.$viewModel = loginViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                // A non-String argument throws ClassCastException, while a null passes the cast
                // unchanged.
                return LoginScreenKt.onEmailChange(this.$viewModel, (String) obj);
            default:
                return LoginScreenKt.onPasswordChange(this.$viewModel, (String) obj);
        }
    }
}
