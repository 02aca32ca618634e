/*
 * Supplies a two-argument recomposition callback that re-runs one of two composable bodies. It
 * passes the target and changed flags captured at construction, along with the composer and flag
 * integer given on each call.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei;

import runtime.Composer;

import navigation.NavigationController;

import ui.ModifierChain;

import com.tornerix.guardio.ui.presentation.home.HomeScreenKt;

import functions.Function2;

public final class NoghteiPanelBiFunction implements Function2 {
    public final int kind;
    public final Object target;
    public final int changed;

    public NoghteiPanelBiFunction(Object target, int changed, int kind) {
        this.kind = kind;
        this.target = target;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int selected = this.kind;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) flagsArg).intValue();
        // Kind 0 expects the target to be a ModifierChain and any other kind a
        // NavigationController. The second argument must be a boxed Integer or unboxing fails.
        switch (selected) {
            case 0:
                return GashtNoghteiScreenKt.recomposeContent((ModifierChain) this.target, this.changed, composer, intValue);
            default:
                return HomeScreenKt.recomposeHomeContent((NavigationController) this.target, this.changed, composer, intValue);
        }
    }
}
