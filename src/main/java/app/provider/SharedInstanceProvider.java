/*
 * Supplies the shared SettingsHolder value as a no-argument function, through the single INSTANCE.
 */
package app.provider;

import Fa.SettingsHolder;
import ta.Function0;

public final class SharedInstanceProvider implements Function0 {
    public static final SharedInstanceProvider INSTANCE = new SharedInstanceProvider();

    @Override // ta.Function0
    public final Object invoke() {
        // Reading this static field makes DefaultState initialize before the holder value is
        // fetched.
        DefaultState defaultState = DefaultState.INSTANCE;
        return (SettingsHolder) SettingsHolder.instance.getValue();
    }
}
