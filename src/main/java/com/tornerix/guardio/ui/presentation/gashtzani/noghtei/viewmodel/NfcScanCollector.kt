/*
 * Forwards each scanned NFC tag to the viewmodel; events whose content getContentIfNotHandled
 * returns as null are skipped, so a redelivered event is not scanned again.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import util.Event

internal class NfcScanCollector(
    private val viewModel: GashtNoghteiViewModel,
) : FlowCollector<Event<String>> {

    override suspend fun emit(value: Event<String>) {
        value.getContentIfNotHandled()?.let { data ->
            println("onNewIntent scannedCode $data")
            viewModel.onNfcTagScan(nfcTag = data)
        }
    }
}
