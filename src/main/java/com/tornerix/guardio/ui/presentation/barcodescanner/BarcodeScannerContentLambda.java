/*
 * Captures a content value, an owner value and a flags word, and on invoke with a Composer and a
 * boxed int forwards them to one of eight UI helpers picked by kind. The casts differ per kind:
 * content may be a Modifier, TaskDraftUi, List, MessageData, String, File or Function1, and owner
 * a NavController, Function1, List, String or Function0. Each kind therefore needs matching
 * values.
 */
package com.tornerix.guardio.ui.presentation.barcodescanner;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.navigation.NavController;

import androidx.compose.ui.Modifier;

import app.net.ext.ResourceHelper;
import app.ui.model.TaskDraftUi;

import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.TaskBottomSheetDialogKt;
import com.tornerix.guardio.ui.presentation.gashtzani.track.GashtTrackingScreenKt;
import com.tornerix.guardio.ui.presentation.message.MessageScreenKt;
import com.tornerix.guardio.ui.presentation.profile.ProfileScreenKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components.PictureActionsKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery.GalleryScreenKt;

import java.io.File;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import messages.MessageData;

public final class BarcodeScannerContentLambda implements Function2 {
    public final int kind;
    public final int flags;
    public final Object content;
    public final Object owner;

    /**
     * This constructor takes owner first and content second, while the other one takes content
     * first; mixing them up swaps which value each kind casts.
     */
    public BarcodeScannerContentLambda(NavController owner, Object content, int flags, int kind) {
        this.kind = kind;
        this.flags = flags;
        this.content = content;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // Kinds 0 to 6 forward flags and the unboxed arg1 and return the helper's result; anything
        // else uses the default branch.
        switch (this.kind) {
            case 0:
                return BarcodeScannerKt.updateTopAppBar$lambda$8((Modifier) this.content, (NavController) this.owner, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 1:
                return TaskBottomSheetDialogKt.updateTaskCard$lambda$67((TaskDraftUi) this.content, (Function1) this.owner, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 2:
                return GashtTrackingScreenKt.updateMapContainer$lambda$18((Modifier) this.content, (List) this.owner, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 3:
                // Kind 3 passes owner before content, unlike kinds 0 to 2 and 4 to 6, where
                // content goes first.
                return MessageScreenKt.updateMessageContent$lambda$1((NavController) this.owner, (MessageData) this.content, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 4:
                return ProfileScreenKt.rerunProfileDetails$lambda$5((String) this.content, (String) this.owner, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 5:
                return PictureActionsKt.invokePictureActions$lambda$6((File) this.content, (Function0) this.owner, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            case 6:
                return GalleryScreenKt.GallerySectionEntry$lambda$1((List) this.content, (Function1) this.owner, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                // The default also passes owner first, ignores arg1, and sets bit 0 of flags
                // before updateChangedFlags, so 8 becomes 9; it returns Unit.
                ResourceHelper.renderBillScanner$lambda$1$lambda$0((NavController) this.owner, (Function1) this.content, (Composer) arg0, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Fills the same fields as the first constructor, but takes content as the first parameter and
     * accepts any Object as owner rather than only a NavController.
     */
    public BarcodeScannerContentLambda(Object content, Object owner, int flags, int kind) {
        this.kind = kind;
        this.content = content;
        this.owner = owner;
        this.flags = flags;
    }
}
