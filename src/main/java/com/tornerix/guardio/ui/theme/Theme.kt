/*
 * Chooses a Material 3 color scheme and wraps content in MaterialTheme with the shared Typography,
 * forcing right-to-left layout. GuardioTheme uses dynamic system colors when asked and the device
 * runs Android 12 or later; otherwise it uses one of two fixed schemes. The helpers in
 * ComponentsTheme only see these colors when the UI sits inside it.
 */
package com.tornerix.guardio.ui.theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Sets only a few roles, so every other role comes from the darkColorScheme defaults; error and
 * errorContainer share Red40, with black content on the container.
 */
private val DarkColorScheme =
        darkColorScheme(
                primary = Purple80,
                secondary = PurpleGrey80,
                tertiary = Pink80,
                error = Red40,
                errorContainer = Red40,
                onErrorContainer = Color(0xFF000000)
        )

/**
 * Primary is YELLOW; every role is spelled out, so no library default leaks into the light theme.
 */
private val LightColorScheme =
        lightColorScheme(
                primary = YELLOW,
                onPrimary = Color(0xFFFFFFFF),
                primaryContainer = Color(0xFFFFE0B2),
                onPrimaryContainer = Color(0xFF000000),
                secondary = Color(0xFFF62B38),
                onSecondary = Color(0xFFFFFFFF),
                secondaryContainer = Color(0xFFFFCDD2),
                onSecondaryContainer = Color(0xFF000000),
                tertiary = Color(0xFF25CE7C),
                onTertiary = Color(0xFF000000),
                tertiaryContainer = Color(0xFFC8E6C9),
                onTertiaryContainer = Color(0xFF000000),
                background = Color(0xFFFFFFFF),
                onBackground = Color(0xFF000000),
                surface = Color(0xFFFFFFFF),
                onSurface = Color(0xFF000000),
                surfaceVariant = Color(0xFFF3F3F3),
                onSurfaceVariant = Color(0xFF000000),
                error = Color(0xFFB00020),
                onError = Color(0xFFFFFFFF),
                errorContainer = Color(0xFFF9DEDC),
                onErrorContainer = Color(0xFF000000),
                outline = Color(0xFFEEEEEE),
                outlineVariant = Color(0xFFE0E0E0),
                scrim = Color(0x80000000)
        )

@Composable
fun GuardioTheme(
        darkTheme: Boolean = false,
        dynamicColor: Boolean = false,
        content: @Composable () -> Unit
) {
    val colorScheme =
            when {
                // Example: dynamicColor = true on API 30 fails this check, so darkTheme = true
                // falls through to DarkColorScheme.
                dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                    // LocalContext is read only in this branch, since the dynamic scheme builders
                    // need a Context.
                    val context = LocalContext.current
                    if (darkTheme) dynamicDarkColorScheme(context)
                    else dynamicLightColorScheme(context)
                }
                darkTheme -> DarkColorScheme
                else -> LightColorScheme
            }

    // Every descendant lays out right to left whatever the device locale, because this provided
    // value overrides the inherited one.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        MaterialTheme(colorScheme = colorScheme, typography = Typography, content = content)
    }
}
