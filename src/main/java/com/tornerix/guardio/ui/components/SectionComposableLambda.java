/*
 * Captures a modifier or view model, up to three callbacks or data values and two ints, then
 * forwards them with a Composer and an unboxed int when invoked as a two-argument function. Three
 * constructors decide how the fields are filled: the first always sets kind 0, the third always
 * sets kind 3, and the second takes kind from its caller. invoke casts owner, target and extra per
 * kind, so the constructor used and the kind must agree.
 */
package com.tornerix.guardio.ui.components;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.TaskBottomSheetDialogKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.CameraScreenKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.CameraViewModel;

import environment.AppEnvironment;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SectionComposableLambda implements Function2 {
    public final int kind;
    /**
     * Holds a Modifier for kinds 0 to 2 and a CameraViewModel for kind 3.
     */
    public final Object owner;
    public final Function0 scope;
    /**
     * index and count reach every target unchanged, placed ahead of the Composer and the int
     * argument.
     */
    public final int index;
    public final int count;
    public final Object target;
    public final Object extra;

    public SectionComposableLambda(Modifier owner, AppEnvironment target, String extra, Function0 scope, int index, int count) {
        this.kind = 0;
        this.owner = owner;
        this.target = target;
        this.extra = extra;
        this.scope = scope;
        this.index = index;
        this.count = count;
    }

    /**
     * For kind 1 target must be a Function2 and extra a Function3, for kind 2 target a List and
     * extra a Function1; a kind of 0 would fail in invoke because extra here is a Function, not
     * the String kind 0 casts to.
     */
    public SectionComposableLambda(Modifier owner, Object target, Function0 scope, Function extra, int index, int count, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.scope = scope;
        this.extra = extra;
        this.index = index;
        this.count = count;
    }

    /**
     * Parameters arrive as scope then target, unlike the other constructors, and invoke passes
     * them on in that same order right after the view model.
     */
    public SectionComposableLambda(CameraViewModel owner, Function0 scope, Function1 target, Function0 extra, int index, int count) {
        this.kind = 3;
        this.owner = owner;
        this.scope = scope;
        this.target = target;
        this.extra = extra;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 0:
                return SectionKt.NavigationIconContent$lambda$6((Modifier) this.owner, (AppEnvironment) this.target, (String) this.extra, this.scope, this.index, this.count, (Composer) arg0, ((Integer) arg1).intValue());
            case 1:
                return SectionKt.sectionContent$lambda$2((Modifier) this.owner, (Function2) this.target, this.scope, (Function3) this.extra, this.index, this.count, (Composer) arg0, ((Integer) arg1).intValue());
            case 2:
                return TaskBottomSheetDialogKt.taskBottomSheetDialogLambda$lambda$9((Modifier) this.owner, (List) this.target, this.scope, (Function1) this.extra, this.index, this.count, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                return CameraScreenKt.cameraScreenContentLambda$lambda$26((CameraViewModel) this.owner, this.scope, (Function1) this.target, (Function0) this.extra, this.index, this.count, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
