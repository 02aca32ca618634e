/*
 * Bundles four argument-free actions of the change-password screen into one class. kind selects
 * the action, and value carries that action's single argument, cast to the type the action needs.
 */
package com.tornerix.guardio.ui.presentation.password;

import J0.j0_2;

import U3.s_2;

import ta.Function0;
import ta.Function1;

public final class ChangePasswordFieldAction implements Function0 {
    public final int kind;
    public final Object value;

    public ChangePasswordFieldAction(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 are matched exactly; any other kind clears the text, so value must then be
        // a Function1 or the cast fails.
        switch (this.kind) {
            case 0:
                return ChangePasswordScreenKt$ChangePasswordScreen$2$1.navigateBack((s_2) this.value);
            case 1:
                return ChangePasswordScreenKt$ChangePasswordScreen$3.handleSaveChange((ChangePasswordViewModel) this.value);
            case 2:
                return ChangePasswordScreenKt$LoginTextField$3.togglePasswordVisibility((j0_2) this.value);
            default:
                return ChangePasswordScreenKt$LoginTextField$3.clearText((Function1) this.value);
        }
    }
}
