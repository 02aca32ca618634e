/*
 * Builds the sign-in screen in Compose. LoginScreen reads the phone number, password and login
 * state from a Koin-provided LoginViewModel, sends each edit back through its update methods, and
 * calls requestLogin from either the login button or the password field's Send key. While the
 * state is Loading, both fields and all three buttons are disabled, and the login button shows a
 * spinner in place of its label. HandleLoginState runs after the layout on each recomposition:
 * Success navigates to the home route and Failure shows a Toast. The private helpers each draw one
 * part of the column and hold no shared state.
 */
package com.tornerix.guardio.ui.presentation.login

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.presentation.login.viewmodel.LoginState
import com.tornerix.guardio.ui.presentation.login.viewmodel.LoginViewModel
import com.tornerix.guardio.ui.theme.GuardioTheme
import domain.APP_VERSION_CODE
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * صفحهٔ ورود کاربر.
 *
 * این Composable:
 * - رابط کاربری صفحهٔ لاگین را نمایش می‌دهد (شماره تلفن، رمز، دکمه ورود، ثبت‌نام).
 * - وضعیت ViewModel را رصد می‌کند و در صورت موفقیت یا خطا اقدام مناسب انجام می‌دهد.
 * - با فعال شدن فیلدهای ورودی، صفحه را اسکرول می‌کند تا فیلد دیده شود.
 *
 * @param navController کنترلر ناوبری برای انتقال بین صفحات
 */
@Composable
fun LoginScreen(navController: NavController) {
    // Captured once here so HandleLoginState can show Toasts without reading the composition local
    // itself.
    val context = LocalContext.current

    // ViewModel و وضعیت‌های آن
    val viewModel: LoginViewModel = koinViewModel()
    // Phone and password come from the view model rather than local state, so the typed values
    // live as long as the view model does.
    val phoneNumber by viewModel.phoneNumber.collectAsState()
    val password by viewModel.password.collectAsState()
    // Null until the first emission; HandleLoginState's else branch ignores null, so nothing
    // happens before a login attempt.
    val loginState by viewModel.loginState.collectAsState(initial = null)
    // This single flag drives every enabled switch below, which stops a second submit while a
    // request is in flight.
    val isLoading = loginState is LoginState.Loading

    // اسکرول برای صفحه
    val scrollState = rememberScrollState()
    // Each field gets its own requester, remembered so the same instance stays attached across
    // recompositions.
    val phoneFocusRequester = remember { FocusRequester() }
    val passwordFocusRequester = remember { FocusRequester() }
    // Focus callbacks are not suspend functions, so the delayed scroll is launched in this
    // composition-bound scope and is cancelled if the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // طراحی صفحهٔ ورود
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .imePadding()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // تصویر هدر صفحه
        LoginHeader()

        // عنوان و متن توضیحی
        Text(
            text = stringResource(R.string.enter_to_account),
            modifier = Modifier.padding(bottom = 8.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            text = stringResource(R.string.login_detail_description),
            modifier = Modifier.padding(bottom = 34.dp),
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
        )

        // فیلد شماره تلفن
        LoginTextField(
            value = phoneNumber,
            onValueChange = viewModel::updatePhoneNumber,
            label = stringResource(R.string.phone_number_hint),
            leadingIcon = R.drawable.mobile_phone,
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Next,
            enabled = !isLoading,
            focusRequester = phoneFocusRequester,
            onFocused = {
                coroutineScope.launch {
                    // The 300 ms pause gives the keyboard inset and imePadding time to shrink the
                    // viewport, so maxValue is read after it has grown and the focused field ends
                    // up visible.
                    delay(300)
                    scrollState.animateScrollTo(scrollState.maxValue)
                }
            }
        )

        // فیلد رمز عبور
        LoginTextField(
            value = password,
            onValueChange = viewModel::updatePassword,
            label = stringResource(R.string.password_hint),
            leadingIcon = R.drawable.password_lock_encrypting,
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Send,
            visualTransformation = PasswordVisualTransformation(),
            enabled = !isLoading,
            focusRequester = passwordFocusRequester,
            onFocused = {
                coroutineScope.launch {
                    // Uses the same delayed scroll as the phone field, so focusing either field
                    // scrolls the column to its bottom.
                    delay(300)
                    scrollState.animateScrollTo(scrollState.maxValue)
                }
            },
            onSend = { viewModel.requestLogin() }
        )

        // دکمه فراموشی رمز عبور
        ForgotPasswordButton(enabled = !isLoading)

        // دکمه اصلی ورود
        LoginButton(isLoading = isLoading) {
            // The password field is also disabled while Loading, so neither the button nor the
            // Send key can call requestLogin again during that state.
            viewModel.requestLogin()
        }

        // دکمه ثبت‌نام
        RegisterButton(enabled = !isLoading)

        // This footer and the version line below share the same small label style and vertical
        // padding.
        Text(
            text = stringResource(R.string.footer_text),
            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
            style = MaterialTheme.typography.labelSmall
        )

        // نمایش نسخه اپلیکیشن
        val version = stringResource(R.string.app_version)
        // Locale.ENGLISH keeps the %d code in ASCII digits whatever the device locale. For
        // example, if the label resolves to "v" and APP_VERSION_CODE is 5, the text is "v", a
        // space, the fixed version name, and then "(5)".
        Text(
            text = String.format(Locale.ENGLISH, "%s %s(%d)", version, "1.0.13", APP_VERSION_CODE),
            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
            style = MaterialTheme.typography.labelSmall
        )
    }

    // مدیریت وضعیت ورود
    HandleLoginState(loginState, navController, context)
}

/**
 * تصویر هدر صفحه لاگین.
 */
@Composable
private fun LoginHeader() {
    // Horizontal padding of 100 dp on each side narrows the picture, and ContentScale.Fit scales
    // it to that width without cropping.
    Image(
        painterResource(R.drawable.login_img),
        "login_image",
        Modifier
            .fillMaxWidth()
            .padding(start = 100.dp, end = 100.dp, bottom = 24.dp),
        contentScale = ContentScale.Fit
    )
}

/**
 * فیلد ورودی برای شماره تلفن یا رمز عبور.
 * شامل آیکن، متن راهنما و دکمه‌های نمایش/پاک کردن متن.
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
    enabled: Boolean,
    focusRequester: FocusRequester,
    onFocused: () -> Unit = {},
    onSend: () -> Unit = {}
) {
    // The visibility flag belongs to each field instance. Only the password field shows the toggle
    // icon, so the flag can flip only there.
    var isPasswordVisible by remember { mutableStateOf(false) }
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    // The callback fires on every focus gain, not only the first, so the scroll
                    // repeats each time the user returns to a field.
                    onFocused()
                }
            },
        enabled = enabled,
        label = { Text(label) },
        leadingIcon = {
            Image(
                painter = painterResource(leadingIcon),
                contentDescription = null
            )
        },
        trailingIcon = {
            if (value.isNotEmpty()) {
                // Trailing icons appear only when the field has text, so an empty field shows
                // neither the clear button nor the show-password button.
                Row(modifier = Modifier.padding(horizontal = 8.dp)) {
                    // دکمه نمایش رمز فقط برای فیلد رمز عبور
                    if (visualTransformation is PasswordVisualTransformation) {
                        // The toggle works by switching the visualTransformation below to None,
                        // which reveals the plain text until the icon is tapped again.
                        Icon(
                            painter = painterResource(R.drawable.show_password),
                            contentDescription = "Show",
                            modifier = Modifier.clickable { isPasswordVisible = !isPasswordVisible }
                        )
                    }
                    // Clearing goes through onValueChange with an empty string, so the view model
                    // receives it like any other edit.
                    Icon(
                        Icons.Default.Clear,
                        contentDescription = "Clear",
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .clickable { onValueChange("") }
                    )
                }
            }
        },
        visualTransformation = if (isPasswordVisible) VisualTransformation.None else visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(
            onSend = { onSend() }
        ),
        maxLines = 1,
        shape = RoundedCornerShape(16.dp)
    )
}

/**
 * دکمه فراموشی رمز عبور (در حال حاضر فقط یک Toast نمایش می‌دهد).
 */
@Composable
private fun ForgotPasswordButton(enabled: Boolean) {
    val context = LocalContext.current
    // Tapping it only shows a Toast built from a string resource; nothing is navigated or sent.
    TextButton(
        onClick = {
            val message = context.getString(R.string.call_support_for_password_change_or_register)
            Toast.makeText(
                context,
                message,
                Toast.LENGTH_SHORT
            ).show()
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        enabled = enabled
    ) {
        Text(stringResource(R.string.forgot_password))
    }
}

/**
 * دکمه اصلی ورود به برنامه.
 */
@Composable
private fun LoginButton(isLoading: Boolean, onClick: () -> Unit) {
    // The 8 dp bottom padding comes after height(64), so the drawn button is 56 dp tall with 8 dp
    // of space below it.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(bottom = 8.dp),
        enabled = !isLoading,
        shape = RoundedCornerShape(16.dp)
    ) {
        // The spinner replaces the label rather than sitting beside it, so the button keeps the
        // same size in both states.
        if (isLoading) {
            CircularProgressIndicator(Modifier.size(30.dp))
        } else {
            Text(stringResource(R.string.login))
        }
    }
}

/**
 * دکمه ثبت‌نام — باز کردن سایت ثبت‌نام.
 */
@Composable
private fun RegisterButton(enabled: Boolean) {
    val context = LocalContext.current
    // Opens the sign-up address with an ACTION_VIEW intent, so whichever app handles that URI on
    // the device shows the page.
    TextButton(
        onClick = {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://signup.example".toUri()
                )
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        enabled = enabled,
        shape = RoundedCornerShape(16.dp)
    ) {
        Text(stringResource(R.string.registeration))
    }
}

/**
 * مدیریت وضعیت‌های ورود و پیمایش مناسب.
 * - در صورت موفقیت به صفحه اصلی می‌رود.
 * - در صورت خطا پیام Toast نمایش می‌دهد.
 */
@Composable
private fun HandleLoginState(
    loginState: LoginState?,
    navController: NavController,
    context: Context
) {
    // Only Success and Failure cause side effects; Loading, null and any other state fall through
    // to the empty branch.
    when (loginState) {
        is LoginState.Success -> {
            // With Unit as the key, the effect runs once each time this branch enters composition,
            // not on every recomposition. The popUpTo call with inclusive removes the login
            // destination from the back stack, so pressing Back from home does not return here.
            LaunchedEffect(Unit) {
                navController.navigate(Route.HomeRoute) {
                    popUpTo(Route.LoginScreenRoute) { inclusive = true }
                }
            }
        }

        is LoginState.Failure -> {
            // The error value is passed straight to Toast.makeText; the same Unit-keyed behaviour
            // applies, so recompositions while still in Failure do not repeat the Toast.
            LaunchedEffect(Unit) {
                Toast.makeText(context, loginState.error, Toast.LENGTH_SHORT).show()
            }
        }

        else -> {}
    }
}

/**
 * The preview builds the full LoginScreen inside the app theme with a fresh NavController, so it
 * goes through koinViewModel like the real screen.
 */
@Preview
@Composable
fun LoginScreenPreview() {
    GuardioTheme {
        LoginScreen(rememberNavController())
    }
}
