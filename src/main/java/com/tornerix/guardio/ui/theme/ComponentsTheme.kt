/*
 * Compose helpers that recolor Material 3 button and switch defaults from the current
 * MaterialTheme color scheme. Each one reads MaterialTheme.colorScheme during composition, so the
 * enclosing GuardioTheme decides which colors come out.
 */
package com.tornerix.guardio.ui.theme

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable

/**
 * Starts from the default button colors and replaces only the container and content colors, so
 * disabled colors keep their library defaults.
 */
@Composable
fun ButtonDefaults.secondaryColors() =
    with(MaterialTheme.colorScheme) {
        ButtonDefaults.buttonColors().copy(
            containerColor = secondary,
            contentColor = onSecondary
        )
    }

@Composable
fun ButtonDefaults.surfaceVariantColors() =
    with(MaterialTheme.colorScheme) {
        ButtonDefaults.buttonColors().copy(
            containerColor = surfaceVariant,
            contentColor = onSurfaceVariant
        )
    }

@Composable
fun ButtonDefaults.tertiaryColors() =
    with(MaterialTheme.colorScheme) {
        ButtonDefaults.buttonColors().copy(
            containerColor = tertiary,
            contentColor = tertiaryContainer
        )
    }

/**
 * Ignores the receiver scheme and returns the same Transparent constant in the light, dark and
 * dynamic themes.
 */
@Composable
fun ColorScheme.transparentColor() = Transparent

@Composable
fun SwitchDefaults.tertiaryColors(): SwitchColors = SwitchDefaults.colors().copy(
    checkedTrackColor = MaterialTheme.colorScheme.tertiary,
    checkedThumbColor = MaterialTheme.colorScheme.tertiaryContainer,
)
