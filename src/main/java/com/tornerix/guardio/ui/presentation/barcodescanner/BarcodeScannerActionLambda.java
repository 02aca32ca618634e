/*
 * Packs two captured values with a kind into a no-argument action. invoke either forwards both
 * values to one of eight screen helpers or, for the remaining kinds, unregisters a location
 * listener from a fused location client. The two fields are read as different types per kind, so
 * the creator must store values that match the kind. The unregister branch returns Unit right
 * after starting the request and does not wait for it to finish.
 */
package com.tornerix.guardio.ui.presentation.barcodescanner;

import androidx.activity.compose.ManagedActivityResultLauncher;

import androidx.compose.runtime.MutableState;

import androidx.media3.common.Player;

import app.ui.model.RecordedPointUi;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.Preconditions;

import com.tornerix.guardio.ui.presentation.barcodescanner.viewmodel.BarcodeScannerViewModel;
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.GashtNoghteiScreenKt;
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel;
import com.tornerix.guardio.ui.presentation.gashtzani.track.GashtTrackingScreenKt;
import com.tornerix.guardio.ui.presentation.gashtzani.track.GashtTrackingViewModel;
import com.tornerix.guardio.ui.presentation.profile.ProfileScreenKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components.OptionSectionKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components.PictureActionsKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.model.CameraOption;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview.PreviewScreenKt;

import continuations.ContinuationHolder;

import executors.ExecutorHolder;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import location.FusedLocationClient;

import tracking.DeviceApi;
import tracking.LocationListener;

public final class BarcodeScannerActionLambda implements Function0 {
    public final int kind;
    /**
     * Depending on kind, viewModel may also carry a RecordedPointUi, a launcher, a callback, a
     * Player or a DeviceApi, and argument may carry a MutableState, a callback, a CameraOption or
     * a LocationListener.
     */
    public final Object viewModel;
    public final Object argument;

    /**
     * The parameter order is value, kind, then argument, which differs from the field order.
     */
    public BarcodeScannerActionLambda(Object viewModel, int kind, Object argument) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 7 each forward to one helper; 8, any higher value and any negative value take
        // the location branch.
        switch (this.kind) {
            case 0:
                return BarcodeScannerKt.previewComposable$lambda$15$lambda$14((BarcodeScannerViewModel) this.viewModel, (MutableState) this.argument);
            case 1:
                return GashtNoghteiScreenKt.GashtNoghteiItem$lambda$79$lambda$78((RecordedPointUi) this.viewModel, (Function1) this.argument);
            case 2:
                return GashtNoghteiScreenKt.cancelGashtZani$lambda$6((GashtNoghteiViewModel) this.viewModel, (MutableState) this.argument);
            case 3:
                return GashtTrackingScreenKt.gashtTrackingScreenEntry$lambda$25$lambda$24((GashtTrackingViewModel) this.viewModel, (MutableState) this.argument);
            case 4:
                return ProfileScreenKt.ProfilePhotoSection$lambda$55((ManagedActivityResultLauncher) this.viewModel, (MutableState) this.argument);
            case 5:
                return OptionSectionKt.OptionListContent$lambda$3((Function1) this.viewModel, (CameraOption) this.argument);
            case 6:
                return PictureActionsKt.PictureActions$lambda$8((Function0) this.viewModel, (MutableState) this.argument);
            case 7:
                return PreviewScreenKt.previewScreenContainer$lambda$17$lambda$16((Player) this.viewModel, (MutableState) this.argument);
            default:
                {
                    // Stops the location updates registered for this callback.
                    GoogleApi client = (FusedLocationClient) ((DeviceApi) this.viewModel).locationClient;
                    // This must be the same listener object that was registered, because it forms
                    // the key that, together with the type tag, selects the registration to
                    // remove.
                    LocationListener listener = (LocationListener) this.argument;
                    Preconditions.checkNotEmpty("LocationCallback", "Listener type must not be empty");
                    // Unregistering runs asynchronously: its Task gets
                    // ContinuationHolder.CONTINUATION, which runs on ExecutorHolder.EXECUTOR once
                    // the Task completes.
                    client.doUnregisterEventListener(new ListenerHolder.ListenerKey(listener, "LocationCallback"), 2418).continueWith(ExecutorHolder.EXECUTOR, ContinuationHolder.CONTINUATION);
                    return Unit.INSTANCE;
                }
        }
    }
}
