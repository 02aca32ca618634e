/*
 * Gives the home screen and the notification list a shared two-argument recomposition callback. It
 * replays the captured target and both flag masks with the composer supplied on each call.
 */
package com.tornerix.guardio.ui.presentation.home;

import runtime.Composer;

import navigation.NavigationController;

import com.tornerix.guardio.ui.presentation.notification.NotificationListPageKt;

import functions.Function0;
import functions.Function2;

public final class HomeBiFunction implements Function2 {
    public final int kind;
    public final Object target;
    public final int changed;
    public final int defaults;

    public HomeBiFunction(Object target, int changed, int defaults, int kind) {
        this.kind = kind;
        this.target = target;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int selected = this.kind;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) flagsArg).intValue();
        // Kind 0 casts the target to a NavigationController for the home screen, and any other
        // kind casts it to a Function0 for the notification list. The flag argument must be a
        // boxed Integer.
        switch (selected) {
            case 0:
                return HomeScreenKt.recomposeHomeScreen((NavigationController) this.target, this.changed, this.defaults, composer, intValue);
            default:
                return NotificationListPageKt.recomposeNotificationList((Function0) this.target, this.changed, this.defaults, composer, intValue);
        }
    }
}
