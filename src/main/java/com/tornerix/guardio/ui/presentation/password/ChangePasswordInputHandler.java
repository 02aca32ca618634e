/*
 * Routes text typed into one of three password fields to the view model: kind 0 updates the
 * current password, kind 1 the new password, and any other kind the repeated new password.
 */
package com.tornerix.guardio.ui.presentation.password;

import ta.Function1;

public final class ChangePasswordInputHandler implements Function1 {
    public final int kind;
    public final ChangePasswordViewModel viewModel;

    public ChangePasswordInputHandler(ChangePasswordViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object input) {
        Object result;
        // input is cast to String, so a non-String argument throws ClassCastException; the
        // bridge's result is returned unchanged.
        switch (this.kind) {
            case 0:
                result = ChangePasswordScreenKt$ChangePasswordScreen$3.updateCurrentPasswordBridge(this.viewModel, (String) input);
                break;
            case 1:
                result = ChangePasswordScreenKt$ChangePasswordScreen$3.updateNewPasswordBridge(this.viewModel, (String) input);
                break;
            default:
                result = ChangePasswordScreenKt$ChangePasswordScreen$3.updateRepeatNewPasswordBridge(this.viewModel, (String) input);
                break;
        }
        return result;
    }
}
