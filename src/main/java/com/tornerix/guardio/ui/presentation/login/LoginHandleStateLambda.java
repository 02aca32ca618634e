/*
 * A stateless one-argument handler that casts its argument to O_2 and passes it to
 * applyNavOptions.
 */
package com.tornerix.guardio.ui.presentation.login;

import U3.O_2;

public final class LoginHandleStateLambda implements ta.k_2 {
    @Override
    public final Object invoke(Object obj) {
        return LoginScreenKt$HandleLoginState$1$1.applyNavOptions((O_2) obj);
    }
}
