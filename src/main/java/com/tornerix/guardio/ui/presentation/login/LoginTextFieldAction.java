/*
 * Stores one value whose type depends on the selector. On invoke, selector 0 toggles password
 * visibility with it as a j0_2, and any other selector passes it as a k_2 to the trailing-icon
 * handler.
 */
package com.tornerix.guardio.ui.presentation.login;

import J0.j0_2;

public final class LoginTextFieldAction implements ta.a_2 {
    public final int $r8$classId;
    public final Object $showPassword;

    public LoginTextFieldAction(int i, Object obj) {
        this.$r8$classId = i;
        this.$showPassword = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.$showPassword;
        switch (this.$r8$classId) {
            case 0:
                return LoginScreenKt$LoginTextField$7.togglePasswordVisibility((j0_2) obj);
            default:
                // A stored value whose type does not match the selector throws ClassCastException
                // at the cast for its branch.
                return LoginScreenKt$LoginTextField$7.onTrailingIconClick((ta.k_2) obj);
        }
    }
}
