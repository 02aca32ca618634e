/*
 * Captures a stack index and a progress value, and for each b_2 argument returns
 * computeCardTransform(progress, stackIndex, arg).
 */
package com.tornerix.guardio.ui.presentation.home.component;

import Q1.b_2;

import ta.k_2;

public final class CardStackTransformLambda implements k_2 {
    public final float $progress;
    public final int $stackIndex;

    /**
     * The constructor takes the index first, but invoke passes the progress first.
     */
    public CardStackTransformLambda(int i, float f) {
        this.$progress = f;
        this.$stackIndex = i;
    }

    @Override
    public final Object invoke(Object obj) {
        return CardStackAnimationKt.computeCardTransform(this.$progress, this.$stackIndex, (b_2) obj);
    }
}
