/*
 * Shows a modal bottom sheet from which the user picks one of three report types: text, video or
 * voice. RecordReportBottomSheetDialog owns the sheet state and slides the sheet up once on first
 * composition. SheetContent lays out a handle, a title and the rows, and Item draws each row. A
 * tapped row passes its ReportType up to the caller's onItemSelected and then animates the sheet
 * away. Hiding is reported back through onHiddenEvent.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.R
import kotlinx.coroutines.launch

/**
 * Bottom sheet having three options([ReportType.TEXT], [ReportType.VOICE] and [ReportType.VIDEO])
 * to click.
 */

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RecordReportBottomSheetDialog(
    modifier: Modifier = Modifier,
    onHiddenEvent: () -> Unit,
    onItemSelected: (ReportType) -> Unit
) {

    val coroutineScope = rememberCoroutineScope()
    // The sheet starts Hidden and is animated up right after by show(), once, so it slides in
    // rather than appearing already open.
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) {
                // Returning true below lets every requested state change go through. A request to
                // hide also tells the caller, so it can remove this dialog from its composition.
                onHiddenEvent()
            }
            true
        }
    ).apply {
        // Keyed on Unit, so show() runs only on the first composition and not again on
        // recomposition.
        LaunchedEffect(Unit) {
            show()
        }
    }

    BackHandler(enabled = false) {
        coroutineScope.launch {
            modalBottomSheetState.hide()
        }
    }

    // With sheet gestures off the user cannot drag the sheet shut. It closes only through hide()
    // calls made in code.
    ModalBottomSheetLayout(
        modifier = modifier,
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(
            topStart = 12.dp,
            topEnd = 12.dp
        ),
        sheetContent = {
            SheetContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 16.dp)
                    .navigationBarsPadding(),
                onItemSelected = { reportType ->
                    coroutineScope.launch {
                        // The caller learns the choice before the hide animation starts. hide()
                        // then suspends in this coroutine until the sheet has finished sliding
                        // away.
                        onItemSelected(reportType)
                        modalBottomSheetState.hide()
                    }
                }
            )
        },
        sheetGesturesEnabled = false
    ) {
    }


}

/**
 * Lays out the handle icon, the centred bold title and one Item per ReportType, in a single
 * full-width column.
 */
@Composable
private fun SheetContent(modifier: Modifier, onItemSelected: (ReportType) -> Unit) {
    Column(modifier = modifier) {
        Icon(
            painter = painterResource(id = R.drawable.ic_handle),
            contentDescription = "handle",
            modifier = Modifier
                .padding(bottom = 10.dp)
                .align(alignment = Alignment.CenterHorizontally),
            tint = MaterialTheme.colorScheme.outlineVariant
        )
        Text(
            text = stringResource(id = R.string.bottom_sheet_select_source),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Rows appear in the order text, video, voice. Each one maps to exactly one ReportType.
        Item(
            icon = R.drawable.ic_edit,
            text = R.string.text_description,
            onClick = {
                onItemSelected(ReportType.TEXT)
            }
        )
        Item(
            icon = R.drawable.ic_videocam,
            text = R.string.video_record_description,
            onClick = {
                onItemSelected(ReportType.VIDEO)
            }
        )
        Item(
            icon = R.drawable.ic_keyboard_voice,
            text = R.string.voice_record_description,
            onClick = {
                onItemSelected(ReportType.VOICE)
            }
        )
    }
}

/**
 * Draws one tappable row from a drawable resource id and a string resource id. The default
 * modifier fills the width, so the whole row responds to taps. A caller that passes its own
 * modifier replaces that default width.
 */
@Composable
private fun Item(
    modifier: Modifier = Modifier.fillMaxWidth(),
    icon: Int,
    text: Int,
    onClick: () -> Unit
) {
    // The click handler sits on the outer Box, not the padded Row. That way the padding area also
    // responds to taps.
    Box(
        modifier = modifier.clickable { onClick() }
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "icon",
                modifier = Modifier
                    .padding(vertical = 4.dp),
            )
            // weight(1f) gives the label all the width left after the icon. A long label then
            // wraps inside the row instead of pushing past its edge.
            Text(
                text = stringResource(id = text),
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
