/*
 * Captures a Modifier, two booleans, a File, four Function0 callbacks and two ints. On each
 * invocation with a Composer and an Integer, it forwards them to PictureActionsKt.PictureActions.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components;

import runtime.Composer;

import ui.Modifier;

import java.io.File;

import functions.Function0;
import functions.Function2;

public final class PictureActionsLambda implements Function2 {
    public final Modifier f$7;
    public final boolean f$5;
    public final boolean f$6;
    public final File f$0;
    public final Function0 f$1;
    public final Function0 f$2;
    public final Function0 f$3;
    public final Function0 f$4;
    public final int f$8;
    public final int f$9;

    public PictureActionsLambda(Modifier modifier, boolean z, boolean z2, File file, Function0 function0, Function0 function02, Function0 function03, Function0 function04, int i, int i2) {
        this.f$7 = modifier;
        this.f$5 = z;
        this.f$6 = z2;
        this.f$0 = file;
        this.f$1 = function0;
        this.f$2 = function02;
        this.f$3 = function03;
        this.f$4 = function04;
        this.f$8 = i;
        this.f$9 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.f$8;
        int i2 = this.f$9;
        // The order here follows the constructor's parameters, not the field numbers: f$7 goes
        // first and f$0 fourth. Renumbering or reordering fields must therefore leave this
        // argument order intact. The Integer argument is unboxed and must not be null.
        return PictureActionsKt.PictureActions(this.f$7, this.f$5, this.f$6, this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, i, i2, (Composer) obj, ((Integer) obj2).intValue());
    }
}
