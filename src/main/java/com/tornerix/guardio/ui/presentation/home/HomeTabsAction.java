/*
 * Supplies the home tabs on demand by returning what HomePageTabs.createTabs builds on each call.
 */
package com.tornerix.guardio.ui.presentation.home;

import functions.Function0;

public final class HomeTabsAction implements Function0 {
    @Override
    public final Object invoke() {
        return HomePageTabs.createTabs();
    }
}
