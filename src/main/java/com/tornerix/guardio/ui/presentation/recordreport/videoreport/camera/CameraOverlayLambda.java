/*
 * Captures a CameraState, four booleans, an output File, six callbacks and two ints. On each
 * invocation with a Composer and an Integer, it forwards them in that order to
 * CameraScreenKt.CameraOverlay. The captured values are final, so repeated invocations make the
 * same call apart from the two arguments passed in.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera;

import runtime.Composer;

import state.CameraState;

import java.io.File;

import functions.Function0;
import functions.Function1;
import functions.Function2;

public final class CameraOverlayLambda implements Function2 {
    public final CameraState $state;
    public final boolean $useRearCamera;
    public final boolean $isRecording;
    public final boolean $isPaused;
    public final boolean $isMuted;
    public final File $outputFile;
    public final Function0 $onShowGallery;
    public final Function0 $onSwitch;
    public final Function0 $onReset;
    public final Function0 $onToggleTorch;
    public final Function1 $onRecordingChange;
    public final Function1 $onToggleVolume;
    /**
     * changed and default come after the callbacks and before the Composer in the call. Neither is
     * the Integer that invoke receives.
     */
    public final int $changed;
    public final int $default;

    public CameraOverlayLambda(CameraState state, boolean useRearCamera, boolean isRecording, boolean isPaused, boolean isMuted, File outputFile, Function0 onShowGallery, Function0 onSwitch, Function0 onReset, Function0 onToggleTorch, Function1 onRecordingChange, Function1 onToggleVolume, int changed, int defaultFlags) {
        this.$state = state;
        this.$useRearCamera = useRearCamera;
        this.$isRecording = isRecording;
        this.$isPaused = isPaused;
        this.$isMuted = isMuted;
        this.$outputFile = outputFile;
        this.$onShowGallery = onShowGallery;
        this.$onSwitch = onSwitch;
        this.$onReset = onReset;
        this.$onToggleTorch = onToggleTorch;
        this.$onRecordingChange = onRecordingChange;
        this.$onToggleVolume = onToggleVolume;
        this.$changed = changed;
        this.$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$changed;
        int i2 = this.$default;
        // Four booleans sit side by side in this call, as do four Function0 values and then two
        // Function1 values. Reordering fields or parameters would therefore compile but swap their
        // meanings. The second argument must be a non-null Integer so it can unbox.
        return CameraScreenKt.CameraOverlay(this.$state, this.$useRearCamera, this.$isRecording, this.$isPaused, this.$isMuted, this.$outputFile, this.$onShowGallery, this.$onSwitch, this.$onReset, this.$onToggleTorch, this.$onRecordingChange, this.$onToggleVolume, i, i2, (Composer) obj, ((Integer) obj2).intValue());
    }
}
