/*
 * Maps a NotificationItem to either its list key or its content type, chosen by kind, for use as a
 * per-item selector in the notification list.
 */
package com.tornerix.guardio.ui.presentation.notification;

import items.NotificationItem;

import ta.Function1;

public final class NotificationListPageHandler implements Function1 {
    public final int kind;

    public NotificationListPageHandler(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        NotificationItem item = (NotificationItem) obj;
        // Kind 0 yields keyOf; every other value yields contentTypeOf.
        switch (kind) {
            case 0:
                return NotificationListPageKt$NotificationListPage$3.keyOf(item);
            default:
                return NotificationListPageKt$NotificationListPage$3.contentTypeOf(item);
        }
    }
}
