/*
 * Holds an onItem callback and an item and, when invoked with no arguments, forwards both to one
 * of two ChangeEnviromentScreenKt handlers chosen by kind.
 */
package com.tornerix.guardio.ui.presentation.enviroment;

import L8.d_2;

import ta.a_2;
import ta.k_2;

public final class ChangeEnviromentAction implements a_2 {
    public final int kind;
    public final k_2 onItem;
    public final d_2 item;

    public ChangeEnviromentAction(k_2 onItem, d_2 item, int kind) {
        this.kind = kind;
        this.onItem = onItem;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        k_2 onItem = this.onItem;
        d_2 item = this.item;
        // Kind 0 routes to dispatchItemChange, and every other value, for example 1 or -1, falls
        // to dispatchItemClick.
        switch (i) {
            case 0:
                return ChangeEnviromentScreenKt.dispatchItemChange(onItem, item);
            default:
                return ChangeEnviromentScreenKt.dispatchItemClick(onItem, item);
        }
    }
}
