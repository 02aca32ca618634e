/*
 * Turns a HomeTabViewModel into a one-argument click handler. Selector 0 treats the argument as a
 * c_2 card, any other selector as a HomeItemData item, and each forwards to the matching click
 * helper.
 */
package com.tornerix.guardio.ui.presentation.home.tabs;

import O8.c_2;

import com.tornerix.guardio.ui.presentation.home.model.HomeItemData;

import ta.k_2;

public final class HomeTabItemLambda implements k_2 {
    public final int $r8$classId;
    public final HomeTabViewModel $model;

    public HomeTabItemLambda(HomeTabViewModel homeTabViewModel, int i) {
        this.$r8$classId = i;
        this.$model = homeTabViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                // The argument's type must match the selector, or the cast throws
                // ClassCastException.
                return HomeTabPageKt$HomeTabPage$3.onCardClick(this.$model, (c_2) obj);
            default:
                return HomeTabPageKt$HomeTabPage$3.onItemClick(this.$model, (HomeItemData) obj);
        }
    }
}
