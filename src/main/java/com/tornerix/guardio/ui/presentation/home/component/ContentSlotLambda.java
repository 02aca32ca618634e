/*
 * Holds a p_2 value, an a_2 callback and two ints. On invoke it forwards them, with the call's two
 * arguments cast to o_2 and Integer, to one of three content functions chosen by $r8$classId:
 * invokeEmergencyContent, configurationBoxLambda or invokePictureActions.
 */
package com.tornerix.guardio.ui.presentation.home.component;

import J0.o_2;

import V0.p_2;

import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components.ConfigurationSectionKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components.PictureActionsKt;

import ta.a_2;
import ta.n_2;

public final class ContentSlotLambda implements n_2 {
    public final int $r8$classId;
    public final a_2 $c;
    public final int $flags;
    public final p_2 $m;
    public final int $s;

    /**
     * The last constructor argument is the selector; the two ints before it are stored as $s then
     * $flags and reach every target in that order.
     */
    public ContentSlotLambda(p_2 modifier, a_2 function0, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.$m = modifier;
        this.$c = function0;
        this.$s = i;
        this.$flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                return EmergencyContentKt.invokeEmergencyContent(this.$m, this.$c, this.$s, this.$flags, (o_2) obj, (Integer) obj2);
            case 1:
                return ConfigurationSectionKt.configurationBoxLambda(this.$m, this.$c, this.$s, this.$flags, (o_2) obj, (Integer) obj2);
            // Any selector other than 0 or 1 lands here.
            default:
                return PictureActionsKt.invokePictureActions(this.$m, this.$c, this.$s, this.$flags, (o_2) obj, (Integer) obj2);
        }
    }
}
