/*
 * Captures an action callback and a ChangePasswordItem, so that invokeItemAction (kind 0) or
 * invokeItemCallback (any other kind) can later run with both and needs no arguments at call time.
 */
package com.tornerix.guardio.ui.presentation.password;

import items.ChangePasswordItem;

import ta.Function0;
import ta.Function1;

public final class ChangePasswordScreenAction implements Function0 {
    public final int kind;
    public final Function1 onAction;
    /**
     * state is fixed at construction, so acting on a different item needs a new instance.
     */
    public final ChangePasswordItem state;

    public ChangePasswordScreenAction(Function1 onAction, ChangePasswordItem state, int kind) {
        this.kind = kind;
        this.onAction = onAction;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChangePasswordScreenKt.invokeItemAction(this.onAction, this.state);
            default:
                return ChangePasswordScreenKt.invokeItemCallback(this.onAction, this.state);
        }
    }
}
