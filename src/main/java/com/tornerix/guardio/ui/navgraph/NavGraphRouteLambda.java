/*
 * Builds a one-argument function from a NavHostController, a Route and a kind, and forwards a
 * String argument to the video or gallery preview navigation handler. The stored Route is narrowed
 * to a subtype per kind: kind 0 needs a Route.VideoReportRoute and any other kind a
 * Route.GalleryRoute, otherwise invoke throws ClassCastException.
 */
package com.tornerix.guardio.ui.navgraph;

import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function1;

public final class NavGraphRouteLambda implements Function1 {
    public final int kind;
    public final NavHostController navController;
    public final Route route;

    public NavGraphRouteLambda(NavHostController navController, Route route, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.route = route;
    }

    @Override
    public final Object invoke(Object arg0) {
        switch (this.kind) {
            case 0:
                return NavGraphKt$NavGraph$1$1$11.openPreviewFromVideo$lambda$8$lambda$7(this.navController, (Route.VideoReportRoute) this.route, (String) arg0);
            default:
                return NavGraphKt$NavGraph$1$1$12.openPreviewFromGallery$lambda$2(this.navController, (Route.GalleryRoute) this.route, (String) arg0);
        }
    }
}
