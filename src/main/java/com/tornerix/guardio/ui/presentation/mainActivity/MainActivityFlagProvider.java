/*
 * Adapts MainActivity to the e_2 interface, so that c() reports MainActivity.isSplashCondition for
 * the wrapped activity.
 */
package com.tornerix.guardio.ui.presentation.mainActivity;

import n2.e_2;

public final class MainActivityFlagProvider implements e_2 {
    public final MainActivity activity;

    public MainActivityFlagProvider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean c() {
        return MainActivity.isSplashCondition(this.activity);
    }
}
