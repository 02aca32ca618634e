package events

import util.Event

/**
 * A scanned NFC tag: its UID as uppercase hex, handed to the checkpoint patrol once.
 */
class NfcTagScanned(tagId: String) : Event<String>(tagId)
