/*
 * Compose screen where the user types a free-text report and saves it through TextReportViewModel.
 * The view model's state flow supplies the field text and a loading flag; typing goes back through
 * updateInput, and the save button calls saveData. When the view model emits SaveSuccessful, the
 * screen pops itself off the navigation stack. The private TextField wrapper adds focus handling
 * to the Material3 field, so that gaining focus scrolls the card to its end.
 */
package com.tornerix.guardio.ui.presentation.recordreport.textreport

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.presentation.recordreport.textreport.viewmodel.TextReportSideEffect
import com.tornerix.guardio.ui.presentation.recordreport.textreport.viewmodel.TextReportViewModel
import components.IconActionButton
import utils.prepareActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TextReportScreen(navController: NavHostController) {
    val viewModel: TextReportViewModel = koinViewModel()
    // Each new state value recomposes the screen, so the field text and the button's enabled and
    // loading look always follow the view model.
    val state by viewModel.state.collectAsState()
    val focusRequester = remember { FocusRequester() }
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // Starting from null means the first run of the effect below does nothing until the view model
    // emits an actual side effect.
    val sideEffect by viewModel.sideEffect.collectAsState(initial = null)

    // The effect is keyed on the side effect value, so it re-runs only when a different value
    // arrives, not on every recomposition.
    LaunchedEffect(sideEffect) {
        when (sideEffect) {
            TextReportSideEffect.SaveSuccessful -> navController.popBackStack()
            null -> Unit
        }
    }
    // Whitespace-only input is rejected, so "   " leaves the button disabled while "  hi " enables
    // it. The button also stays disabled during a save, so it cannot be pressed again while the
    // first save is still running.
    val isDataValid = state.textInput.trim().isNotEmpty() && !state.isLoading
    // This cast throws if the composition is not hosted directly in an Activity context, so the
    // screen must be shown from an Activity.
    val context = LocalContext.current as Activity
    // Keyed on Unit, so prepareActivity runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        prepareActivity(context)
    }

    // imePadding adds padding equal to the on-screen keyboard height, keeping the save button
    // above the keyboard while typing.
    Scaffold(
        modifier = Modifier.imePadding(),
        topBar = {
            TopAppBar(
                title = { Text(text = "Text Report") },
                modifier = Modifier.fillMaxWidth(),
                navigationIcon = {
                    IconActionButton(
                        Modifier
                            .fillMaxHeight()
                            .padding(horizontal = 16.dp),
                        Icons.AutoMirrored.Filled.ArrowBack,
                        { navController.popBackStack() }
                    )
                },
                actions = {}
            )
        },
        content = { padding ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(padding),
                verticalArrangement = Arrangement.Top,
            ) {
                // weight(1f) gives the card all the height the button below does not use. Because
                // padding and border come after verticalScroll, they sit inside the scrolled area
                // and move with the content.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(scrollState)
                        .padding(16.dp)
                        .border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(8.dp)),
                    shape = RoundedCornerShape(8.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp).fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 10.dp)
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_message),
                                contentDescription = "message",
                                modifier = Modifier.padding(top = 10.dp)
                            )
                            Spacer(modifier = Modifier.width(6.dp))

                            // This call goes to the private wrapper below, because it passes label
                            // as a String and sets focusRequester and onFocused.
                            TextField(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                value = state.textInput,
                                onValueChange = { viewModel.updateInput(it) },
                                label = stringResource(id = R.string.content),
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Default,
                                enabled = true,
                                focusRequester = focusRequester,
                                onFocused = {
                                    // Scroll the form to its end shortly after the field gains focus
                                    scope.launch {
                                        // The short wait lets the layout settle before maxValue is
                                        // read, for example after the keyboard has shrunk the card
                                        // through imePadding. Each focus gain starts its own
                                        // coroutine in the composition's scope.
                                        delay(300)
                                        scrollState.animateScrollTo(scrollState.maxValue)
                                    }
                                },
                                onDone = {}
                            )
                        }
                    }
                }
                // Tapping only hands off to saveData. Navigation happens later, through the
                // SaveSuccessful side effect handled above.
                Button(
                    onClick = { viewModel.saveData() },
                    enabled = isDataValid,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .height(64.dp),
                    shape = RoundedCornerShape(16.dp),
                ) {
                    // While loading, the spinner replaces the label and icon, and the button is
                    // disabled by isDataValid.
                    if (state.isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(30.dp)
                        )
                    } else {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            Text(text = stringResource(id = R.string.save))
                            Spacer(modifier = Modifier.width(6.dp))
                            // The tint is onPrimary so the icon matches the button's text colour.
                            // rotate(225f) turns the drawable 225 degrees clockwise.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_send),
                                contentDescription = "send",
                                modifier = Modifier
                                    .size(20.dp)
                                    .rotate(225f),
                                tint = MaterialTheme.colorScheme.onPrimary
                            )
                        }
                    }
                }

            }
        }
    )
}

/**
 * Wraps the Material3 TextField to attach a FocusRequester, report focus gains through onFocused
 * and pass keyboard type and IME action as plain parameters. onFocused fires only when the field
 * becomes focused, not when it loses focus. The field is at least four lines tall even when empty,
 * and all four indicator colours are transparent, so there is no underline; the surrounding card's
 * border frames the field instead.
 */
@Composable
private fun TextField(
    modifier: Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    enabled: Boolean,
    focusRequester: FocusRequester,
    onFocused: () -> Unit = {},
    onDone: () -> Unit = {}
) {
    // This inner call resolves to the Material3 TextField, not to this function itself, because
    // keyboardOptions, keyboardActions, minLines and colors are not parameters of the wrapper.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .padding(6.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { if (it.isFocused) onFocused() },
        enabled = enabled,
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(onSend = { onDone() }),
        minLines = 4,
        colors = TextFieldDefaults.colors(
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent
        )
    )
}
