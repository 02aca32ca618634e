/*
 * Turns a NavHostController and a kind into a no-argument action that runs one of three navigation
 * handlers on that controller: kind 0 the video preview handler, kind 1 the gallery preview
 * handler, any other kind the back handler. The handler's result is returned as is.
 */
package com.tornerix.guardio.ui.navgraph;

import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function0;

public final class NavGraphActionLambda implements Function0 {
    public final int kind;
    public final NavHostController navController;

    public NavGraphActionLambda(NavHostController navController, int kind) {
        this.kind = kind;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return NavGraphKt$NavGraph$1$1$11.openPreviewFromVideo$lambda$8$lambda$3(this.navController);
            case 1:
                return NavGraphKt$NavGraph$1$1$12.openPreviewFromGallery$lambda$0(this.navController);
            default:
                return NavGraphKt$NavGraph$1$1$13.onBackClick(this.navController);
        }
    }
}
