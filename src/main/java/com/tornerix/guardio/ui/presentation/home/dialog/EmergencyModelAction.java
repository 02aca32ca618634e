/*
 * Binds an EmergencyViewModel and a dismiss callback to one of three no-argument actions: confirm
 * click, cancel click or dialog dismiss. The selector, passed last to the constructor, picks the
 * action, and both captured values go unchanged to every target.
 */
package com.tornerix.guardio.ui.presentation.home.dialog;

public final class EmergencyModelAction implements ta.a_2 {
    public final int $r8$classId;
    public final ta.a_2 $dismiss;
    public final EmergencyViewModel $model;

    public EmergencyModelAction(EmergencyViewModel emergencyViewModel, ta.a_2 function0, int i) {
        this.$r8$classId = i;
        this.$model = emergencyViewModel;
        this.$dismiss = function0;
    }

    @Override
    public final Object invoke() {
        EmergencyViewModel emergencyViewModel = this.$model;
        ta.a_2 function0 = this.$dismiss;
        switch (this.$r8$classId) {
            case 0:
                return EmergencyDialogKt$EmergencyDialog$3$1.onConfirmClick(emergencyViewModel, function0);
            case 1:
                return EmergencyDialogKt$EmergencyDialog$3$1.onCancelClick(emergencyViewModel, function0);
            // Every selector other than 0 and 1 routes to onDismiss.
            default:
                return EmergencyDialogKt.onDismiss(emergencyViewModel, function0);
        }
    }
}
