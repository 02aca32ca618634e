/*
 * Shows a modal message dialog on a white rounded card, with a bold title, a body text and a row
 * of one or two text buttons. The dialog does not hide itself. The confirm button calls onConfirm,
 * while the dismiss button, a back press and an outside tap all call onDismiss, so the caller
 * holds the visibility state and must stop composing the dialog from those callbacks. The second
 * overload forwards to the first and leaves every other setting at its default.
 */
package com.tornerix.guardio.ui.components.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.tornerix.guardio.R

/**
 * The default button texts are read from string resources while the dialog composes. The default
 * properties turn off the platform's default dialog width, so the card sizes itself to its
 * content.
 */
@Composable
fun AlertDialog(
    title: String,
    message: String,
    hasPositiveBtn: Boolean = true,
    positiveText: String = stringResource(R.string.confirm),
    negativeText: String = stringResource(R.string.cancel),

    properties: DialogProperties = DialogProperties(
        usePlatformDefaultWidth = false,
        decorFitsSystemWindows = false
    ),
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // A back press or outside tap goes to onDismiss, the same callback as the dismiss button, so
    // the caller cannot tell these apart.
    Dialog(
        onDismissRequest = onDismiss,
        properties = properties
    ) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color.White
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )

                Text(
                    message,
                    Modifier.fillMaxWidth().padding(top = 8.dp),
                    style = MaterialTheme.typography.labelMedium
                )

                // The buttons run left to right, with confirm first when it is shown and dismiss
                // after it.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                ) {
                    if (hasPositiveBtn) {
                        TextButton(
                            onClick = onConfirm,
                            modifier = Modifier
                                .sizeIn(minWidth = 80.dp, minHeight = 48.dp),
                            enabled = true,
                            shape = RoundedCornerShape(16.dp)
                        ) {
                            Text(positiveText, style = MaterialTheme.typography.labelMedium)
                        }

                        // The spacer sits inside the if, so no gap is left when the confirm button
                        // is hidden.
                        Spacer(Modifier.width(16.dp))
                    }
                    // weight(1f) gives the dismiss button all the width left after the confirm
                    // button and spacer, and with hasPositiveBtn false it spans the whole row. Its
                    // content color is set to onBackground, while the confirm button keeps the
                    // default text-button colors.
                    TextButton(
                        onClick = onDismiss,
                        modifier = Modifier
                            .sizeIn(
                                minWidth = 80.dp,
                                minHeight = 48.dp
                            )
                            .weight(1f),
                        enabled = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.textButtonColors()
                            .copy(contentColor = MaterialTheme.colorScheme.onBackground)
                    ) {
                        Text(negativeText, style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
        }
    }
}

/**
 * The same dialog for callers that name the message text.
 */
@Composable
fun AlertDialog(title: String, text: String, onConfirm: () -> Unit, onDismiss: () -> Unit) =
    AlertDialog(title = title, message = text, onConfirm = onConfirm, onDismiss = onDismiss)
