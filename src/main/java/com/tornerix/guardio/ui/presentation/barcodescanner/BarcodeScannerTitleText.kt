/*
 * Shows the scan prompt string as a bold title, centered across the full width.
 */
package com.tornerix.guardio.ui.presentation.barcodescanner

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.tornerix.guardio.R

@Composable
fun BarcodeScannerTitleText() {
    // Copying titleLarge keeps the theme's size and spacing and overrides only the weight.
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.barcode_scan_perform_barcode_scan),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
    )
}
