/*
 * Defers one of two version handlers in MainActivity$onCreate$2$1 until invoke() is called, then
 * passes it the captured event and activity.
 */
package com.tornerix.guardio.ui.presentation.mainActivity;

import events.ActivityEvent;

import ta.Function0;

public final class MainActivityOnCreateAction implements Function0 {
    public final MainActivity activity;
    public final int kind;
    public final ActivityEvent source;

    public MainActivityOnCreateAction(ActivityEvent activityEvent, MainActivity mainActivity, int i) {
        this.kind = i;
        this.source = activityEvent;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 selects handleVersionUpdate; every other value, negatives included, falls
        // through to handleVersionDismiss.
        switch (this.kind) {
            case 0:
                return MainActivity$onCreate$2$1.handleVersionUpdate(this.source, this.activity);
            default:
                return MainActivity$onCreate$2$1.handleVersionDismiss(this.source, this.activity);
        }
    }
}
