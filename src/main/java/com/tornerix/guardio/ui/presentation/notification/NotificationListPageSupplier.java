/*
 * A no-argument callback that returns whatever NotificationListPageKt.unitValue() produces each
 * time it is invoked.
 */
package com.tornerix.guardio.ui.presentation.notification;

import ta.Function0;

public final class NotificationListPageSupplier implements Function0 {
    @Override // ta.Function0
    public final Object invoke() {
        return NotificationListPageKt.unitValue();
    }
}
