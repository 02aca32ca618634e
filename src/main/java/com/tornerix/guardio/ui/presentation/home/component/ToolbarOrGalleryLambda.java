/*
 * Captures a p_2 value, a flag, two ints and one callable in $c, then forwards them with the
 * call's two arguments to the home top bar, a video box or gallery content. $c is stored as
 * Object, so its real type is tied to the selector and checked only by the cast in invoke.
 */
package com.tornerix.guardio.ui.presentation.home.component;

import J0.o_2;

import L8.g_2;

import V0.p_2;

import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components.VideoBoxKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery.GalleryScreenKt;

import ta.a_2;
import ta.n_2;

public final class ToolbarOrGalleryLambda implements n_2 {
    public final int $r8$classId;
    public final Object $c;
    public final boolean $enabled;
    public final int $flags;
    public final p_2 $m;
    public final int $s;

    /**
     * Always sets selector 0, so $c must be a g_2 for the toolbar branch.
     */
    public ToolbarOrGalleryLambda(p_2 modifier, g_2 toolbarState, boolean z, int i, int i2) {
        this.$r8$classId = 0;
        this.$m = modifier;
        this.$c = toolbarState;
        this.$enabled = z;
        this.$s = i;
        this.$flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                return HomeToolbarKt.invokeHomeTopAppBar(this.$m, (g_2) this.$c, this.$enabled, this.$s, this.$flags, (o_2) obj, (Integer) obj2);
            // The toolbar branch passes $c before the flag, while the other two pass the flag
            // first.
            case 1:
                return VideoBoxKt.recomposeVideoBox(this.$m, this.$enabled, (a_2) this.$c, this.$s, this.$flags, (o_2) obj, (Integer) obj2);
            default:
                return GalleryScreenKt.recomposeGalleryContent(this.$m, this.$enabled, (n_2) this.$c, this.$s, this.$flags, (o_2) obj, (Integer) obj2);
        }
    }

    /**
     * Pass 1 to store an a_2 callback for the video box, or any other value to store an n_2
     * callback for the gallery; a $c whose type does not match the selector throws
     * ClassCastException on invoke.
     */
    public ToolbarOrGalleryLambda(p_2 modifier, boolean z, kotlin.Function function, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.$m = modifier;
        this.$enabled = z;
        this.$c = function;
        this.$s = i;
        this.$flags = i2;
    }
}
