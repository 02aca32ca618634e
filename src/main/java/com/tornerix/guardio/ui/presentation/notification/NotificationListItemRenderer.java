/*
 * Renders one list row by passing the captured row data, plus the composer and flags it receives,
 * to one of two composable functions. The notification list and the reported patrol screen both
 * use this class; kind chooses between them, and content is cast to the matching item type only
 * when invoke runs.
 */
package com.tornerix.guardio.ui.presentation.notification;

import J0.Composer;

import items.NotificationItem;

import app.ui.model.PatrolUi;

import V0.p_2;

import com.tornerix.guardio.ui.presentation.reportlist.ReportedPatrolScreenKt;

import ta.Function2;

public final class NotificationListItemRenderer implements Function2 {
    /**
     * Held as Object so that one field can carry either a NotificationItem or a PatrolUi; if it
     * does not match kind, invoke throws a ClassCastException.
     */
    public final Object content;
    public final int heightValue;
    public final p_2 owner;
    public final long token;
    public final int widthValue;
    public final int kind;

    public NotificationListItemRenderer(p_2 owner, Object payload,
                                        long token, int widthValue,
                                        int heightValue, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.content = payload;
        this.token = token;
        this.widthValue = widthValue;
        this.heightValue = heightValue;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        Composer composer2 = (Composer) composer;
        // flags must be a non-null Integer, because unboxing null throws.
        int flags2 = ((Integer) flags).intValue();
        // Any nonzero kind goes to the patrol item renderer, so kind 0 is the only value that
        // reaches callItemContent.
        if (this.kind != 0) {
            p_2 owner = this.owner;
            PatrolUi item = (PatrolUi) this.content;
            long token = this.token;
            int widthValue = this.widthValue;
            int heightValue = this.heightValue;
            return ReportedPatrolScreenKt.itemContentComposable(owner, item, token, widthValue, heightValue, composer2, flags2);
        } else {
            int widthValue = this.widthValue;
            int heightValue = this.heightValue;
            p_2 owner = this.owner;
            NotificationItem item = (NotificationItem) this.content;
            long token = this.token;
            return NotificationListPageKt.callItemContent(owner, item, token, widthValue, heightValue, composer2, flags2);
        }
    }
}
