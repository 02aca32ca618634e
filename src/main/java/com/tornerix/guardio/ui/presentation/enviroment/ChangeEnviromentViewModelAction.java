/*
 * Binds a target object to one of three actions chosen by kind and runs that action when invoked.
 */
package com.tornerix.guardio.ui.presentation.enviroment;

import U3.s_2;

import ta.a_2;

public final class ChangeEnviromentViewModelAction implements a_2 {
    public final int kind;
    public final Object target;

    public ChangeEnviromentViewModelAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        // target is typed Object and cast only here: kinds 0 and 1 need a
        // ChangeEnviromentViewModel and every other kind needs an s_2, so a mismatch throws
        // ClassCastException at invoke rather than at construction.
        Object target = this.target;
        switch (i) {
            case 0:
                return ChangeEnviromentScreenKt$ChangeEnviromentScreen$3.onSaveChangeClick((ChangeEnviromentViewModel) target);
            case 1:
                return ChangeEnviromentScreenKt$ChangeEnviromentScreen$3$1$1$1$3.handleAction((ChangeEnviromentViewModel) target);
            default:
                return ChangeEnviromentScreenKt$ChangeEnviromentScreen$2$1.navigateBack((s_2) target);
        }
    }
}
