/*
 * Builds the app's text styles on one bundled font family and exposes them as the Material 3
 * Typography that GuardioTheme installs. All fifteen Material slots and the three extra styles use
 * Normal weight, so the other loaded weights apply only when a caller overrides fontWeight. The
 * three extra styles are private values, reached through Typography extension functions.
 */
package com.tornerix.guardio.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.tornerix.guardio.R

/**
 * Five weights of one family; a style chooses among them only through its fontWeight, so
 * FontWeight.Bold, for example, loads the vazirs_bold resource.
 */
private val vazirs =
        FontFamily(
                Font(R.font.vazirs_medium, FontWeight.Medium),
                Font(R.font.vazirs_bold, FontWeight.Bold),
                Font(R.font.vazirs_semi_bold, FontWeight.SemiBold),
                Font(R.font.vazirs_regular, FontWeight.Normal),
                Font(R.font.vazirs_light, FontWeight.Light)
        )

/**
 * 11.sp sits below labelSmall's 12.sp, while the XSmall and XLarge styles repeat the size and line
 * height of labelSmall and bodyLarge.
 */
private val textStyleDetailMedium =
        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 11.sp, lineHeight = 16.sp)
private val textStyleBodyXSmall =
        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 16.sp)
private val textStyleBodyXLarge =
        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 18.sp, lineHeight = 28.sp)

/**
 * Line heights run 4 to 10 sp above the font size; for example, titleLarge at 20.sp gets 28.sp,
 * while displaySmall at 40.sp gets only 44.sp. titleMedium and bodyLarge are identical.
 */
val Typography =
        Typography(
                displayLarge =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 58.sp, lineHeight = 64.sp),
                displayMedium =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 46.sp, lineHeight = 52.sp),
                displaySmall =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 40.sp, lineHeight = 44.sp),
                headlineLarge =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 32.sp, lineHeight = 36.sp),
                headlineMedium =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 28.sp, lineHeight = 32.sp),
                headlineSmall =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 24.sp, lineHeight = 28.sp),
                titleLarge =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 20.sp, lineHeight = 28.sp),
                titleMedium =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 18.sp, lineHeight = 28.sp),
                titleSmall =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 24.sp),
                bodyLarge =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 18.sp, lineHeight = 28.sp),
                bodyMedium =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 24.sp),
                bodySmall =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 20.sp),
                labelLarge =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 24.sp),
                labelMedium =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 20.sp),
                labelSmall =
                        TextStyle(fontFamily = vazirs, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 16.sp)
        )

/**
 * The receiver is never read, so these return the same style whichever Typography instance they
 * are called on, including one from a custom theme.
 */
fun Typography.textStyleBodyXLarge(): TextStyle = textStyleBodyXLarge

fun Typography.textStyleBodyXSmall(): TextStyle = textStyleBodyXSmall

fun Typography.textStyleDetailMedium(): TextStyle = textStyleDetailMedium
