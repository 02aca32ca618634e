/*
 * Captures a modifier, a state, an onItem callback and three int values. On invoke it passes them,
 * with the two invoke arguments, to one of two item-content renderers selected by kind. Kind 0
 * renders through ChangeEnviromentScreenKt and any other kind through ChangePasswordScreenKt, so
 * one class backs both screens.
 */
package com.tornerix.guardio.ui.presentation.enviroment;

import J0.o_2;

import L8.d_2;

import V0.p_2;

import com.tornerix.guardio.ui.presentation.password.ChangePasswordScreenKt;

import ta.k_2;
import ta.n_2;

public final class ChangeEnviromentContent implements n_2 {
    public final int kind;
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final d_2 state;
    public final k_2 onItem;
    public final p_2 modifier;

    /**
     * Parameter order differs from field order: the second argument is stored in changed2 and the
     * last in kind.
     */
    public ChangeEnviromentContent(p_2 modifier, int changed2, d_2 state, k_2 onItem, int changed, int changed1, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.changed2 = changed2;
        this.state = state;
        this.onItem = onItem;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.kind;
        p_2 modifier = this.modifier;
        int changed2 = this.changed2;
        d_2 state = this.state;
        k_2 onItem = this.onItem;
        int changed = this.changed;
        int changed1 = this.changed1;
        switch (i) {
            case 0: {
                o_2 composer = (o_2) composerArg;
                // changedArg must be a non-null Integer, because null fails when unboxed and any
                // other type fails the cast.
                int intValue = ((Integer) changedArg).intValue();
                return ChangeEnviromentScreenKt.renderItemContent(modifier, changed2, state, onItem, changed, changed1, composer, intValue);
            }
            default: {
                o_2 composer = (o_2) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return ChangePasswordScreenKt.invokeItemContent(modifier, changed2, state, onItem, changed, changed1, composer, intValue);
            }
        }
    }
}
