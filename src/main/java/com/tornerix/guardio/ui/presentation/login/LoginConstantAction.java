/*
 * A no-argument action that stores only a selector: 0 returns passwordInputAction(), any other
 * value registerButtonAction(). With nothing else stored, instances with the same selector behave
 * alike.
 */
package com.tornerix.guardio.ui.presentation.login;

public final class LoginConstantAction implements ta.a_2 {
    public final int $r8$classId;

    public LoginConstantAction(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return LoginScreenKt.passwordInputAction();
            default:
                return LoginScreenKt.registerButtonAction();
        }
    }
}
