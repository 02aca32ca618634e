/*
 * Shared composable lambdas for the report list: a bold empty-list message and a loading spinner
 * sized for a lazy list row.
 */
package com.tornerix.guardio.ui.presentation.reportlist

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.R

/**
 * Copies titleMedium and overrides only the weight, so size and other typography still follow the
 * theme.
 */
internal val noReportTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.no_report_exists),
        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
    )
}

/**
 * The LazyItemScope receiver lets this be passed as a lazy list item's content; the spinner's
 * height is fixed at 30dp inside 10dp padding.
 */
internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
    CircularProgressIndicator(modifier = Modifier
        .padding(10.dp)
        .height(30.dp))
}
