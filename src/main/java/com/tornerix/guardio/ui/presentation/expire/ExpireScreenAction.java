/*
 * Maps kind to one of three actions on a stored Context: kinds 0 and 1 call the two site openers,
 * and every other kind finishes the activity.
 */
package com.tornerix.guardio.ui.presentation.expire;

import android.app.Activity;
import android.content.Context;

import ta.a_2;

public final class ExpireScreenAction implements a_2 {
    public final int kind;
    public final Context context;

    public ExpireScreenAction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 0:
                return ExpireScreenKt$ExpireScreen$3.openAppSite(context);
            case 1:
                return ExpireScreenKt$ExpireScreen$3.openOtherSite(context);
            // The default branch casts context to Activity, so a non-Activity Context built with
            // that kind throws ClassCastException.
            default:
                return ExpireScreenKt$ExpireScreen$2$1.finishActivity((Activity) context);
        }
    }
}
