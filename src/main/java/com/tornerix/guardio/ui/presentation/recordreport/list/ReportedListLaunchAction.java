/*
 * Defers one of two three-argument calls: kind 0 confirms a deletion in the reported list, and any
 * other kind starts the camera. The constructor stores its three Object arguments as primary,
 * secondary and viewModel, and each branch casts them to its own types.
 */
package com.tornerix.guardio.ui.presentation.recordreport.list;

import J0.j0_2;

import android.content.Context;

import com.tornerix.guardio.ui.presentation.recordreport.list.viewmodel.ReportedListViewModel;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.CameraScreenKt;
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.CameraViewModel;

import camera.CameraParams;

import ta.Function0;

public final class ReportedListLaunchAction implements Function0 {
    public final int kind;
    public final Object viewModel;
    public final Object primary;
    public final Object secondary;

    public ReportedListLaunchAction(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
        this.viewModel = obj3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Both j0_2 values and the ReportedListViewModel must be in the constructor's
                // first, second and third positions, in that order.
                return ReportedListScreenKt.onDeleteConfirm((j0_2) this.primary, (j0_2) this.secondary, (ReportedListViewModel) this.viewModel);
            default:
                // In this branch the field named viewModel holds the CameraParams, and primary
                // holds the CameraViewModel.
                return CameraScreenKt.startCamera((CameraViewModel) this.primary, (Context) this.secondary, (CameraParams) this.viewModel);
        }
    }
}
