/*
 * Captures twelve values at construction and forwards all of them unchanged to
 * TextReportScreenKt.invokeTextField each time it is invoked with a Composer and an Integer. The
 * captured values are final, so every invocation passes the same inputs; only the two call
 * arguments can differ.
 */
package com.tornerix.guardio.ui.presentation.recordreport.textreport;

import runtime.Composer;

import ui.Modifier;

import focus.DateRange;

import functions.Function0;
import functions.Function1;
import functions.Function2;

public final class TextReportContentLambda implements Function2 {
    public final Modifier $scaffoldState;
    public final String $title;
    public final Function1 $onOpenSettings;
    public final String $uuidString;
    public final int $turnNum;
    public final int $value;
    public final boolean $expanded;
    public final DateRange $dateRange;
    public final Function0 $onShare;
    public final Function0 $onExport;
    public final int $width;
    public final int $sortOrder;

    /**
     * Each parameter is stored in the field of the same name with a leading dollar sign, and no
     * value is checked or transformed.
     */
    public TextReportContentLambda(Modifier scaffoldState, String title, Function1 onOpenSettings, String uuidString, int turnNum, int value, boolean expanded, DateRange dateRange, Function0 onShare, Function0 onExport, int width, int sortOrder) {
        this.$scaffoldState = scaffoldState;
        this.$title = title;
        this.$onOpenSettings = onOpenSettings;
        this.$uuidString = uuidString;
        this.$turnNum = turnNum;
        this.$value = value;
        this.$expanded = expanded;
        this.$dateRange = dateRange;
        this.$onShare = onShare;
        this.$onExport = onExport;
        this.$width = width;
        this.$sortOrder = sortOrder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$width;
        int i2 = this.$sortOrder;
        // The first argument is cast to Composer and the second is unboxed with intValue. A wrong
        // type or a null Integer throws before invokeTextField runs.
        return TextReportScreenKt.invokeTextField(this.$scaffoldState, this.$title, this.$onOpenSettings, this.$uuidString, this.$turnNum, this.$value, this.$expanded, this.$dateRange, this.$onShare, this.$onExport, i, i2, (Composer) obj, ((Integer) obj2).intValue());
    }
}
