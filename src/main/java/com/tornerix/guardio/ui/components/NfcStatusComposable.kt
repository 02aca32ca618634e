/*
 * A remembered broadcast receiver turns each adapter state broadcast into a Boolean for the
 * callback. A DisposableEffect keyed on the context registers that receiver and pushes the current
 * state at once. It unregisters the receiver when the composable leaves or the context changes, so
 * registration and removal always pair up.
 */
package com.tornerix.guardio.ui.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Reports whether NFC is on, once at start and on every change; a device without NFC reports off.
 */
@Composable
fun NfcStatusComposable(callBack: (Boolean) -> Unit) {

    val context = LocalContext.current

    val nfcReceiver = remember {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent?.action == NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) {
                    // A missing extra counts as STATE_OFF, and the transitional turning-on and
                    // turning-off states also give false.
                    val state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)
                    callBack(state == NfcAdapter.STATE_ON)
                }
            }
        }
    }

    DisposableEffect(context) {
        context.registerReceiver(
            nfcReceiver,
            IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        )

        callBack(NfcAdapter.getDefaultAdapter(context)?.isEnabled == true)

        onDispose {
            context.unregisterReceiver(nfcReceiver)
        }
    }
}
