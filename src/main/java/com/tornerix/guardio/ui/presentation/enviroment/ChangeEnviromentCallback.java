/*
 * Converts each argument to an item key by casting it to d_2 and passing it to itemKey, so a
 * non-d_2 argument throws ClassCastException.
 */
package com.tornerix.guardio.ui.presentation.enviroment;

import L8.d_2;

import ta.k_2;

public final class ChangeEnviromentCallback implements k_2 {
    @Override
    public final Object invoke(Object obj) {
        return ChangeEnviromentScreenKt$ChangeEnviromentScreen$3.itemKey((d_2) obj);
    }
}
