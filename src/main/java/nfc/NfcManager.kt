/*
 * Holds the app-wide NFC adapter and the shared flow of scanned tags.
 */
package nfc

import android.content.Context
import android.nfc.NfcAdapter
import events.NfcTagScanned
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The NFC manager, one instance for the app: MainActivity's foreground dispatch emits each tag on
 * tagEvents and the checkpoint patrol collects it. The last tag is replayed, so a tag that opened
 * the patrol screen still reaches it; the event is handled once.
 */
class NfcManager(context: Context) {

    /**
     * Null on a device without NFC, so callers check before enabling dispatch.
     */
    val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(context)

    /**
     * DROP_OLDEST means emitting never suspends; a new tag replaces the replayed one.
     */
    val tagEvents = MutableSharedFlow<NfcTagScanned>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
}
