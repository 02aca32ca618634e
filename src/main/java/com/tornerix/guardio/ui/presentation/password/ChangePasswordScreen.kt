/*
 * Shows a form for changing the account password: three masked text fields, with a save button
 * pinned to the bottom of the screen. Every keystroke goes to the view model's update methods, and
 * the fields read their values back from the view model's state, so that state is the only copy of
 * the text. Saving sends a SaveChange event to the view model. The screen then reacts to the view
 * model's side effects, showing a toast or leaving the screen. A private radio-row composable for
 * EnviromentResponse items also sits here, next to the shared text-field wrapper.
 */
package com.tornerix.guardio.ui.presentation.password

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import com.tornerix.guardio.R
import components.IconActionButton
import app.notification.model.EnviromentResponse
import org.koin.androidx.compose.koinViewModel

/**
 * Gets its view model from Koin and draws the form from the view model's current state. The screen
 * holds no form data of its own; only the password-visibility flags live inside each text field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangePasswordScreen(
    navController: NavHostController
){
    val viewModel: ChangePasswordViewModel = koinViewModel()
    // collectAsState turns the view model's state flow into Compose state, so every emission
    // recomposes the fields and the button with the new values and loading flag.
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // The effect is keyed on the lifecycle owner, so it starts once per owner. repeatOnLifecycle
    // starts collecting when the lifecycle reaches STARTED and cancels collection when it drops
    // below STARTED. It restarts collection on each return, so side effects are only handled while
    // the screen is visible.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.sideEffect.collect { effect ->
                when (effect) {
                    is ChangePasswordViewModel.SideEffect.ShowToast -> {
                        // Uses the Context taken from LocalContext while the screen was composing.
                        Toast.makeText(context, effect.message, Toast.LENGTH_SHORT).show()
                    }
                    is ChangePasswordViewModel.SideEffect.SuccessSave -> {
                        // A successful save removes this screen from the back stack. The toolbar
                        // arrow leaves through navigateUp instead.
                        navController.popBackStack()
                    }
                }
            }
        }
    }


    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                modifier = Modifier.fillMaxWidth(),
                navigationIcon = {
                    IconActionButton(
                        Modifier
                            .fillMaxHeight()
                            .padding(horizontal = 16.dp),
                        Icons.AutoMirrored.Filled.ArrowBack,
                        {navController.navigateUp()}
                    )
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .imePadding()
        ) {
            // The three fields below pass the view model's values straight through. They all turn
            // disabled while uiState.isLoading is true, so the text cannot change while a save is
            // in progress.
            Text(
                text = stringResource(R.string.change_password),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyLarge
            )
            LoginTextField(
                value = uiState.currentPassword,
                onValueChange = {viewModel.updateCurrentPassword(it)},
                label = stringResource(R.string.current_password),
                leadingIcon = R.drawable.ic_lock,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Next,
                visualTransformation = PasswordVisualTransformation(),
                enabled = !uiState.isLoading
            )
            LoginTextField(
                value = uiState.newPassword,
                onValueChange = {viewModel.updateNewPassword(it) },
                label = stringResource(R.string.new_password),
                leadingIcon = R.drawable.ic_lock,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Next,
                visualTransformation = PasswordVisualTransformation(),
                enabled = !uiState.isLoading
            )
            // Only the last field uses ImeAction.Done; the two before it use Next, which moves
            // focus forward.
            LoginTextField(
                value = uiState.repeatNewPassword,
                onValueChange = {viewModel.updateRepeatNewPassword(it)},
                label = stringResource(R.string.repeat_new_password),
                leadingIcon = R.drawable.ic_lock,
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
                visualTransformation = PasswordVisualTransformation(),
                enabled = !uiState.isLoading
            )
            // The weighted spacer takes up the leftover height and pushes the button to the
            // bottom. Because the column has imePadding, the button rises above the keyboard when
            // the keyboard opens.
            Spacer(Modifier.weight(1f))
            // The button is enabled only when no save is running and all three fields are
            // non-empty. For example, current "abc", new "x" and repeat "" leave it disabled.
            // Filling the repeat field enables it.
            Button(
                onClick = {viewModel.handleEvent(ChangePasswordViewModel.EventUi.SaveChange)},
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .height(64.dp),
                enabled = !uiState.isLoading &&
                        uiState.newPassword.isNotEmpty() &&
                        uiState.currentPassword.isNotEmpty() &&
                        uiState.repeatNewPassword.isNotEmpty(),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors()
            ){
                // While loading, a spinner replaces the label. The button is disabled at the same
                // moment, so a second tap cannot send another SaveChange.
                if(uiState.isLoading){
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(30.dp)
                    )
                }else{
                    Text(text = stringResource(R.string.save_changes))
                }
            }
        }
    }
}

/**
 * Draws one selectable row for an EnviromentResponse. A tap on the row or on its radio button
 * calls onItemClick with the same item.
 */
@Composable
private fun ItemContent(
    modifier: Modifier = Modifier.fillMaxWidth(),
    selectedId: Int,
    item: EnviromentResponse,
    onItemClick: (EnviromentResponse) -> Unit
) {
    Row(
        modifier = modifier
            .clickable { onItemClick(item) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(16.dp))
        // The radio shows as checked only when the item's id equals selectedId. If no item's id
        // matches, no row is checked.
        RadioButton(
            selected = item.id == selectedId,
            onClick = { onItemClick(item) }
        )
        Text(
            text = item.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold)
        )
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * Wraps OutlinedTextField with a leading icon, plus trailing show and clear icons that appear once
 * the field has text. The caller owns the value through onValueChange; the wrapper keeps only the
 * visibility flag.
 */
@Composable
private fun LoginTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    leadingIcon: Int,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    enabled: Boolean
) {
    // The flag is kept with remember, so it survives recomposition but is reset when this field
    // leaves composition. It is not saved across configuration changes.
    var isPasswordVisible by remember { mutableStateOf(false) }
    // When isPasswordVisible is true, the given transformation is swapped for None and the plain
    // text shows. Otherwise the caller's transformation applies.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
        enabled = enabled,
        label = { Text(label) },
        leadingIcon = { Image(painter = painterResource(leadingIcon), contentDescription = null) },
        trailingIcon = {
            if (value.isNotEmpty()) {
                // The trailing icons are drawn only while the value is non-empty, so an empty
                // field shows neither icon.
                Row(modifier = Modifier.padding(horizontal = 8.dp)) {
                    // The eye toggle appears only when the caller passed a
                    // PasswordVisualTransformation. Fields with no masking have nothing to reveal.
                    if (visualTransformation is PasswordVisualTransformation) {
                        Icon(
                            painter = painterResource(R.drawable.ic_eye),
                            contentDescription = "Show",
                            modifier = Modifier
                                .clickable(){ isPasswordVisible = !isPasswordVisible }
                        )
                    }
                    Icon(
                        Icons.Default.Clear,
                        contentDescription = "Clear",
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .clickable(){
                                // Clearing goes through onValueChange with an empty string, so it
                                // takes the same path as typing. On this screen that means the
                                // view model's update method, which also disables the save button.
                                onValueChange("")
                            }
                    )
                }
            }
        },
        visualTransformation = if (isPasswordVisible) VisualTransformation.None else visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        maxLines = 1,
        shape = RoundedCornerShape(16.dp)
    )
}
