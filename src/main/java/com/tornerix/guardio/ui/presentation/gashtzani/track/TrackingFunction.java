/*
 * Provides a one-argument callback for the tracking screen in which both the target type and the
 * argument type depend on the kind.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track;

import prefs.PreferenceKeys;

import runtime.ComposeStateFlow;

import com.google.android.gms.maps.model.LatLng;

import functions.Function1;

public final class TrackingFunction implements Function1 {
    public final int kind;
    public final Object target;

    public TrackingFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // Kind 0 pairs a LatLng target with a PreferenceKeys argument to apply a start position.
        // Any other kind expects a state target and a Boolean permission result, and a null result
        // throws when unboxed.
        switch (this.kind) {
            case 0:
                return GashtTrackingScreenKt.applyStartPosition((LatLng) this.target, (PreferenceKeys) arg);
            default:
                boolean booleanValue = ((Boolean) arg).booleanValue();
                return GashtTrackingScreenKt.onPermissionResult((ComposeStateFlow) this.target, booleanValue);
        }
    }
}
