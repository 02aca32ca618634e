/*
 * Wraps one of three no-argument actions behind a_2. The constructor stores two values and a
 * selector. invoke() casts both values to the types the chosen target expects and forwards them to
 * settleSwipe, onCardClick or onItemClick.
 */
package com.tornerix.guardio.ui.presentation.home.component;

import J0.f0;
import J0.g0_2;

import O8.c_2;

import com.tornerix.guardio.ui.presentation.home.model.HomeItemData;

import ta.a_2;
import ta.k_2;

public final class CardStackActionLambda implements a_2 {
    public final int $r8$classId;
    public final Object $activities;
    public final Object $card;

    public CardStackActionLambda(Object obj, int i, Object obj2) {
        this.$r8$classId = i;
        this.$activities = obj;
        this.$card = obj2;
    }

    @Override
    public final Object invoke() {
        Object card = this.$card;
        Object activities = this.$activities;
        // Selectors 0 and 1 pick the explicit cases; any other value, such as 2, falls to the
        // onItemClick branch.
        switch (this.$r8$classId) {
            case 0:
                return CardStackAnimationKt$CardStackAnimation$1$1$3$1.settleSwipe((f0) activities, (g0_2) card);
            case 1:
                return CardStackAnimationKt.onCardClick((k_2) activities, (c_2) card);
            default:
                return HomeListContentKt.onItemClick((k_2) activities, (HomeItemData) card);
        }
    }
}
