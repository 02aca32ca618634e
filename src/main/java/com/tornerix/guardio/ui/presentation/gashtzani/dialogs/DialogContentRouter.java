/*
 * Routes a two-argument invoke to one of five content functions, selected by kind: record report,
 * card stack, grid item, gallery and preview. Each call receives host, payload, onEvent and the
 * two stored ints, followed by the first invoke argument cast to o_2 and the second unboxed from
 * Integer. host and payload are held as Object and cast only inside the chosen branch, so the
 * types a caller passes must match the kind they pass, or the call fails with ClassCastException
 * when invoked.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs;

import J0.o_2;

import V0.p_2;

import com.tornerix.guardio.ui.presentation.home.component.CardStackAnimationKt;
import com.tornerix.guardio.ui.presentation.home.component.HomeListContentKt;
import com.tornerix.guardio.ui.presentation.home.model.HomeItemData;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery.GalleryScreenKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery.GalleryViewModel;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview.PreviewScreenKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview.PreviewViewModel;

import java.util.List;

import ta.a_2;
import ta.k_2;
import ta.n_2;

public final class DialogContentRouter implements n_2 {
    public final int kind;
    public final int changed;
    public final int changed1;
    /**
     * Cast to a_2 for kinds 0, 3 and 4, to List for kind 1 and to HomeItemData for kind 2.
     */
    public final Object payload;
    /**
     * Cast to p_2 for kinds 0 to 2, to GalleryViewModel for kind 3 and to PreviewViewModel for any
     * other kind.
     */
    public final Object host;
    public final k_2 onEvent;

    public DialogContentRouter(Object host, Object payload, k_2 onEvent, int changed, int changed1, int kind) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
        this.onEvent = onEvent;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Fixes kind to 2 so grid-item callers need not pass it; homeItemData becomes payload and
     * modifier becomes host, which matches the casts in that branch.
     */
    public DialogContentRouter(HomeItemData homeItemData, p_2 modifier, k_2 onEvent, int changed, int changed1) {
        this.kind = 2;
        this.payload = homeItemData;
        this.host = modifier;
        this.onEvent = onEvent;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.kind;
        Object host = this.host;
        Object payload = this.payload;
        k_2 onEvent = this.onEvent;
        int changed = this.changed;
        int changed1 = this.changed1;
        switch (i) {
            case 0: {
                o_2 composer = (o_2) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return RecordReportBottomSheetDialogKt.recordReportDialog((p_2) host, (a_2) payload, onEvent, changed, changed1, composer, intValue);
            }
            case 1: {
                o_2 composer = (o_2) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // The raw List cast does not check element types, so an element of the wrong type
                // is not detected here.
                return CardStackAnimationKt.recomposeCardStackAnimation((p_2) host, (List) payload, onEvent, changed, changed1, composer, intValue);
            }
            case 2: {
                o_2 composer = (o_2) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return HomeListContentKt.invokeGridItemView((HomeItemData) payload, (p_2) host, onEvent, changed, changed1, composer, intValue);
            }
            case 3: {
                o_2 composer = (o_2) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return GalleryScreenKt.GalleryScreenEntry((GalleryViewModel) host, (a_2) payload, onEvent, changed, changed1, composer, intValue);
            }
            default: {
                o_2 composer = (o_2) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                return PreviewScreenKt.recomposePreviewScreen((PreviewViewModel) host, (a_2) payload, onEvent, changed, changed1, composer, intValue);
            }
        }
    }
}
