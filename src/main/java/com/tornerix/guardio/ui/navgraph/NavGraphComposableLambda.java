/*
 * Restarts or recomposes one of five UI pieces, chosen by kind, from four stored values and a
 * Composer. Kind 0 treats the second argument differently: it ignores it, derives the changed
 * flags from the stored flags and returns Unit. Kinds 1 to 4 instead pass the stored flags and the
 * unboxed second argument straight through and return the helper's result.
 */
package com.tornerix.guardio.ui.navgraph;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.model.RecordedPointUi;

import androidx.navigation.NavController;
import androidx.navigation.NavHostController;

import androidx.compose.ui.Modifier;

import android.content.Context;

import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.TaskBottomSheetDialogKt;
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.GashtNoghteiScreenKt;
import com.tornerix.guardio.ui.presentation.login.LoginScreenKt;
import com.tornerix.guardio.ui.presentation.login.viewmodel.LoginState;
import com.tornerix.guardio.ui.presentation.profile.ProfileScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Five composable restarts share this layout: owner, data and extra are cast per kind, and flags
 * passes through (kind 0 marks it forced, as a restart does). Kind 3 differs from the rest: owner is a LoginState, not a Modifier,
 * and extra is a Context.
 */
public final class NavGraphComposableLambda implements Function2 {
    public final int kind;
    public final Object owner;
    /**
     * Set only by the constructor, so every invoke on one instance sends the same flags value.
     */
    public final int flags;
    public final Object data;
    public final Object extra;

    public NavGraphComposableLambda(Object owner, Object data, Object extra, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 0:
                // The stored flags get bit 0 set first, so 2 becomes 3, before updateChangedFlags;
                // extra is passed on as an Object without a cast.
                NavGraphKt.NavGraph((Modifier) this.owner, (NavHostController) this.data, this.extra, (Composer) arg0, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                // data must be a List and extra a Function1 here; kind 2 uses the same shape but
                // with a RecordedPointUi as data.
                return TaskBottomSheetDialogKt.recomposeTaskList((Modifier) this.owner, (List) this.data, (Function1) this.extra, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 2:
                return GashtNoghteiScreenKt.recomposeGashtNoghteiItem((Modifier) this.owner, (RecordedPointUi) this.data, (Function1) this.extra, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 3:
                return LoginScreenKt.handleLoginState$lambda$35((LoginState) this.owner, (NavController) this.data, (Context) this.extra, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                // Kind 4 and any value not matched above arrive here, reading data as a String and
                // extra as a Function0.
                return ProfileScreenKt.recomposeProfileItem((Modifier) this.owner, (String) this.data, (Function0) this.extra, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
