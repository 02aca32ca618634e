/*
 * Forwards a stored callback and int, plus the call's two arguments cast to o_2 and Integer,
 * either to emergencyDialogRecompose (selector 0) or to recomposePreviewTopAppBar (any other
 * selector).
 */
package com.tornerix.guardio.ui.presentation.home.dialog;

import J0.o_2;

import com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview.PreviewScreenKt;

import ta.n_2;

public final class EmergencyPreviewLambda implements n_2 {
    public final int $r8$classId;
    public final ta.a_2 $c;
    public final int $s;

    /**
     * The constructor takes the int first and the selector second; because both are int, swapping
     * them still compiles.
     */
    public EmergencyPreviewLambda(int i, int i2, ta.a_2 function0) {
        this.$r8$classId = i2;
        this.$c = function0;
        this.$s = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                return EmergencyDialogKt.emergencyDialogRecompose(this.$c, this.$s, (o_2) obj, (Integer) obj2);
            default:
                return PreviewScreenKt.recomposePreviewTopAppBar(this.$c, this.$s, (o_2) obj, (Integer) obj2);
        }
    }
}
