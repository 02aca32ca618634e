/*
 * Forwards the navigation options builder it receives to the bottom bar's option-setting handler
 * and returns that handler's result.
 */
package com.tornerix.guardio.ui.presentation.home;

import navigation.NavigationOptionsBuilder;

import functions.Function1;

public final class HomeBottomBarFunction implements Function1 {
    @Override
    public final Object invoke(Object arg) {
        return HomeScreenKt$BottomNavigationBar$1$1.configureNavOptions((NavigationOptionsBuilder) arg);
    }
}
