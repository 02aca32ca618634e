/*
 * Shows a modal bottom sheet listing task drafts, lets the user edit each draft's value and hands
 * back the edited list. The outer dialog owns the sheet state and its hide and back-press
 * handling. SheetContent keeps a working copy of the list and passes it to onSubmit when the
 * button is pressed. TaskItem picks an editor for each draft from its kind and reports each
 * accepted change upward as a string, which SheetContent merges into its copy by taskId.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.R
import enums.TaskKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui.model.TaskDraftUi
import java.util.Locale
import java.util.regex.Pattern

/**
 * Sheet wrapper that opens expanded and calls onHiddenEvent whenever the sheet is about to move to
 * Hidden, whether from a swipe, a back press or after a submit. So one submit leads to onSubmit
 * followed by onHiddenEvent.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TaskBottomSheetDialog(
    modifier: Modifier = Modifier,
    data: List<TaskDraftUi>,
    onHiddenEvent: () -> Unit,
    onSubmit: (List<TaskDraftUi>) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // confirmValueChange always returns true, so every state change goes ahead; it is only used to
    // observe the move to Hidden. With skipHalfExpanded set, show() goes straight to fully
    // expanded.
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) {
                onHiddenEvent.invoke()
            }
            true
        },
        skipHalfExpanded = true,
    ).apply {
        // Requests the sheet to be shown on every composition of this dialog
        scope.launch(block = remember<suspend CoroutineScope.() -> Unit>(this) { { show() } })
    }

    // A back press hides the sheet through the state rather than finishing the screen, and the
    // Hidden transition then triggers onHiddenEvent.
    BackHandler {
        scope.launch {
            modalBottomSheetState.hide()
        }
    }

    ModalBottomSheetLayout(
        sheetState = modalBottomSheetState,
        sheetContent = {
            SheetContent(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 16.dp)
                    .navigationBarsPadding()
                    .imePadding(),
                data,
                onSubmit = {
                    onSubmit.invoke(it)
                    scope.launch { modalBottomSheetState.hide() }
                },
            )
        },
        modifier = modifier,
        sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
    ) {
        //Currently, there is no need to define any content here
    }
}

/**
 * Holds the editable copy of the drafts and renders the handle, title, one row per draft and the
 * submit button.
 */
@Composable
private fun SheetContent(
    modifier: Modifier,
    list: List<TaskDraftUi>,
    onSubmit: (List<TaskDraftUi>) -> Unit,
) {
    // Seeded from list only on first composition; a different list passed in later does not
    // replace edits already made here.
    var taskList by remember { mutableStateOf(list) }

    Column(
        modifier = modifier,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.img_dialog_handle_bar),
            contentDescription = "handle",
            modifier = Modifier
                .padding(bottom = 10.dp)
                .align(Alignment.CenterHorizontally),
            tint = MaterialTheme.colorScheme.outline,
        )

        Text(
            text = stringResource(R.string.tasks_title),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
        )

        Spacer(modifier = Modifier.height(16.dp))

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Keying by taskId ties each row's remembered state to its draft, and contentType lets
            // the list reuse only rows of the same kind.
            items(
                items = taskList,
                key = { it.taskId },
                contentType = { it.kind },
            ) { item ->
                TaskItem(item, onValueChanged = { value ->
                    taskList = taskList.map {
                        // Replaces just the matching draft, so for drafts with ids 1, 2 and 3,
                        // editing 2 to "5" yields 1 and 3 unchanged and 2 with value "5".
                        if (it.taskId == item.taskId)
                            it.copy(value = value)
                        else it
                    }
                })
            }
        }

        // Submits the whole current list, including drafts the user never touched, which keep
        // their original value.
        Button(
            onClick = { onSubmit.invoke(taskList) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(64.dp),
            shape = RoundedCornerShape(16.dp),
        ) {
            Text(text = stringResource(R.string.submit))
        }
    }
}

/**
 * Chooses an editor from item.kind and keeps the shown value in local state, sending each accepted
 * change to onValueChanged as a string.
 */
@Composable
fun TaskItem(
    item: TaskDraftUi, onValueChanged: (String) -> Unit
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 8.dp)) {

        // The kind string is upper-cased with Locale.ROOT so the result does not depend on the
        // device language. valueOf throws IllegalArgumentException for a kind with no matching
        // TaskKind constant.
        when (TaskKind.valueOf(item.kind.uppercase(Locale.ROOT))) {
            TaskKind.NUMBER -> {
                var text by remember {
                    // A null value starts the field empty. The initial value is read only once, so
                    // later changes to item.value do not reach this field.
                    mutableStateOf(item.value ?: "")
                }

                OutlinedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    value = text,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next,
                    ),
                    colors = OutlinedTextFieldDefaults.colors().copy(
                        unfocusedIndicatorColor = MaterialTheme.colorScheme.outlineVariant,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                    ),
                    shape = RoundedCornerShape(16.dp),
                    keyboardActions = KeyboardActions(onSend = {}),
                    onValueChange = {
                        // Only digits are accepted; an empty value clears the field
                        if (it.isEmpty()) {
                            text = it
                            onValueChanged(it)
                        } else {
                            // Java's \d matches ASCII digits only by default, so typing "12a"
                            // after "12" is rejected and the field stays "12". Signs and decimal
                            // points are rejected too.
                            val pattern = Pattern.compile("^\\d*$")
                            // A rejected edit leaves both the field and the parent list unchanged,
                            // because neither text nor onValueChanged is updated.
                            if (pattern.matcher(it).matches()) {
                                text = it
                                onValueChanged(it)
                            }
                        }
                    },
                    label = { Text(item.title) },
                    maxLines = 1,
                )
            }

            // Free text: every edit is accepted as is and forwarded at once.
            TaskKind.TEXT -> {
                var text by remember { mutableStateOf(item.value ?: "") }

                OutlinedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp),
                    value = text,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                    ),
                    colors = OutlinedTextFieldDefaults.colors().copy(
                        unfocusedIndicatorColor = MaterialTheme.colorScheme.outlineVariant,
                        unfocusedContainerColor = MaterialTheme.colorScheme.background,
                        focusedContainerColor = MaterialTheme.colorScheme.background,
                    ),
                    shape = RoundedCornerShape(16.dp),
                    keyboardActions = KeyboardActions(onSend = {}),
                    onValueChange = {
                        text = it
                        onValueChanged(it)
                    },
                    label = { Text(item.title) },
                    maxLines = 1,
                )
            }

            // The toggle is stored as the strings "true" and "false". Any other stored value,
            // including null, starts unchecked.
            TaskKind.TOGGLE -> {
                val checked = remember {
                    mutableStateOf(item.value == "true")
                }

                // The whole row is the click target, and a click flips the local state and then
                // reports the new state as "true" or "false".
                Row(
                    modifier = Modifier
                        .clickable {
                            checked.value = !checked.value
                            onValueChanged(checked.value.toString())
                        }
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With onCheckedChange set to null the checkbox only shows the state, so taps
                    // fall through to the row's clickable handler.
                    Checkbox(checked = checked.value, onCheckedChange = null)
                    Text(item.title, modifier = Modifier.padding(top = 10.dp, bottom = 0.dp))
                }
            }
        }

    }
}
