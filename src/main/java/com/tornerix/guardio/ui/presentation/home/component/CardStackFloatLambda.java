/*
 * Adapts the two-argument call to onDrag: the stored f0 goes first, then the call's arguments cast
 * to q_2 and Float.
 */
package com.tornerix.guardio.ui.presentation.home.component;

import J0.f0;

import o1.q_2;

import ta.n_2;

public final class CardStackFloatLambda implements n_2 {
    public final f0 $activities;

    public CardStackFloatLambda(f0 state) {
        this.$activities = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A second argument that is not a Float throws ClassCastException before onDrag runs.
        return CardStackAnimationKt$CardStackAnimation$1$1$3$1.onDrag(this.$activities, (q_2) obj, (Float) obj2);
    }
}
