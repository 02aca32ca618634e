/*
 * Wraps one shared j0_2 state so that three gallery-permission steps of the profile screen can
 * each run on it without arguments: request for kind 0, reset on deny for kind 1, and plain reset
 * for any other kind.
 */
package com.tornerix.guardio.ui.presentation.profile;

import J0.j0_2;

import ta.Function0;

public final class ProfileScreenTrigger implements Function0 {
    public final int kind;
    public final j0_2 state;

    public ProfileScreenTrigger(j0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ProfileScreenKt$ProfileScreen$5.requestGalleryPermission(this.state);
            case 1:
                return ProfileScreenKt.resetGalleryPermissionRequestOnDeny(this.state);
            default:
                return ProfileScreenKt.resetGalleryPermissionRequest(this.state);
        }
    }
}
