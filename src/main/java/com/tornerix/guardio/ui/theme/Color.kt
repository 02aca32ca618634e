/*
 * ARGB color constants shared by the theme files; the fixed color schemes and the transparent
 * helper read these values by name.
 */
package com.tornerix.guardio.ui.theme

import androidx.compose.ui.graphics.Color

val YELLOW = Color(0xFFFCA400)

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)
val Red40 = Color(0xFFFFF5F5)

val Transparent = Color(0x00000000)
val Scrim = Color(0x10FFFFFF)
