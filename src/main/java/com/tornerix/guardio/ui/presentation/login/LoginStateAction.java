/*
 * Wraps a LoginViewModel in a no-argument action that submits the login (selector 0) or dismisses
 * the error (any other selector).
 */
package com.tornerix.guardio.ui.presentation.login;

import com.tornerix.guardio.ui.presentation.login.viewmodel.LoginViewModel;

public final class LoginStateAction implements ta.a_2 {
    public final int $r8$classId;
    public final LoginViewModel $viewModel;

    /**
     * The same view model serves both actions; only the selector decides which one runs.
     */
    public LoginStateAction(LoginViewModel loginViewModel, int i) {
        this.$r8$classId = i;
        this.$viewModel = loginViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return LoginScreenKt.onLoginClick(this.$viewModel);
            default:
                return LoginScreenKt.onDismissError(this.$viewModel);
        }
    }
}
