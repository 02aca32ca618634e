/*
 * Wraps a navigation controller in a no-argument callback that runs one of two back-navigation
 * handlers.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei;

import navigation.NavHostController;

import functions.Function0;

public final class NoghteiStateAction implements Function0 {
    public final int kind;
    public final NavHostController navController;

    public NoghteiStateAction(NavHostController navHostController, int kind) {
        this.kind = kind;
        this.navController = navHostController;
    }

    @Override
    public final Object invoke() {
        // Kind 0 uses the up-navigation handler and every other value uses the back handler. Both
        // receive the same controller.
        switch (this.kind) {
            case 0:
                return GashtNoghteiScreenKt$GashtNoghteiScreen$15$1.onNavigateUp(this.navController);
            default:
                return GashtNoghteiScreenKt.onNavigateBack(this.navController);
        }
    }
}
