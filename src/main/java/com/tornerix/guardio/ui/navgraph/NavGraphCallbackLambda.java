/*
 * Wraps a NavHostController with a kind as a one-argument function: kind 0 hands the controller
 * and a String argument to a preview navigation handler, every other kind hands it a
 * NavGraphBuilder to register destinations. The argument is cast per kind, so a caller passing the
 * wrong type gets ClassCastException.
 */
package com.tornerix.guardio.ui.navgraph;

import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function1;

public final class NavGraphCallbackLambda implements Function1 {
    public final int kind;
    public final NavHostController navController;

    public NavGraphCallbackLambda(NavHostController navController, int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override
    public final Object invoke(Object arg0) {
        switch (this.kind) {
            case 0:
                return NavGraphKt$NavGraph$1$1$13.openPreviewFromVideo$lambda$8$lambda$5(this.navController, (String) arg0);
            default:
                return NavGraphKt.buildDestinations$lambda$0(this.navController, (NavGraphBuilder) arg0);
        }
    }
}
