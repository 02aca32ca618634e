/*
 * Turns the profile screen's single onAction callback into four argument-free handlers, one per
 * kind: logout, score, change environment and change password.
 */
package com.tornerix.guardio.ui.presentation.profile;

import ta.Function0;
import ta.Function1;

public final class ProfileScreenAction implements Function0 {
    public final int kind;
    public final Function1 onAction;

    public ProfileScreenAction(int kind, Function1 onAction) {
        this.kind = kind;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke() {
        // Unmatched kinds fall back to the change-password navigation instead of failing.
        switch (this.kind) {
            case 0:
                return ProfileScreenKt.onLogoutClicked(this.onAction);
            case 1:
                return ProfileScreenKt.navigateToScore(this.onAction);
            case 2:
                return ProfileScreenKt.navigateToChangeEnvironment(this.onAction);
            default:
                return ProfileScreenKt.navigateToChangePassword(this.onAction);
        }
    }
}
