/*
 * Holds a screen id and a kind and exposes them as a function of a Composer and a boxed int,
 * forwarding to one of five recompose helpers with the stored id first. The int argument is
 * unboxed with intValue, so a null second argument throws NullPointerException before any helper
 * runs.
 */
package com.tornerix.guardio.ui.components;

import androidx.compose.runtime.Composer;

import com.tornerix.guardio.ui.presentation.login.LoginScreenKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery.GalleryScreenKt;

import kotlin.jvm.functions.Function2;

public final class ScreenComposableLambda implements Function2 {
    public final int kind;
    public final int screenId;

    public ScreenComposableLambda(int screenId, int kind) {
        this.kind = kind;
        this.screenId = screenId;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // Kinds 0 to 3 each have their own target; 4, any larger value and any negative value fall
        // to the gallery section helper.
        switch (this.kind) {
            case 0:
                return KeepScreenOnKt.keepScreenOnContent$lambda$1(this.screenId, (Composer) arg0, ((Integer) arg1).intValue());
            case 1:
                return LoginScreenKt.notifyNavigationAndClear$lambda$48(this.screenId, (Composer) arg0, ((Integer) arg1).intValue());
            case 2:
                return LoginScreenKt.recomposeLoginSection(this.screenId, (Composer) arg0, ((Integer) arg1).intValue());
            case 3:
                return GalleryScreenKt.recomposeGalleryScreenContent(this.screenId, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                return GalleryScreenKt.recomposeGalleryScreenSection(this.screenId, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
