/*
 * Defines the app's palette as ARGB colour constants and converts a colour to an RGB hex string.
 * toHexCode scales each channel from 0..1 back to 0..255, formats it as two lowercase hex digits
 * and joins red, green and blue, so yellow gives ffff00 and black gives 000000.
 */
package com.example.mailorganizer.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The top byte is alpha. 0xFF makes the color fully opaque, followed by red, green and blue.
 */
val white = Color(0xFFFFFFFF)
val black = Color(0xFF000000)
val gray = Color(0xFF808080)
val lightGray = Color(0xFFD3D3D3)
val light = Color(0xFFF0F0F0)
val dark = Color(0xFF141414)
/**
 * The on_* values alias base colors, so changing a base color also changes its paired foreground.
 */
val on_light = dark
val on_dark = light
val inverse_light = Color(0xFF080808)
val inverse_dark = Color(0xFFDEDEDE)
val accent_blue = Color(0xFF02B0D5)
val accent_dark_blue = Color(0xFF4E4B5C)
/**
 * Accent colours take the light base as their foreground, the same value as on_dark.
 */
val on_accent = light
val on_light_gray = dark
val dark_gray = Color(0xFF292929)
val on_dark_gray = light
/**
 * error and error_container are separate values, and on_error is again the light base.
 */
val error = Color(0xFFB00020)
val on_error = light
val error_container = Color(0xFFDA3939)
val lightBlue = Color(0xFFEAF0F8)

/**
 * Alpha 0 makes this fully transparent whatever the RGB bytes are.
 */
val invis = Color(0x00000000)
/**
 * Plain named colours; several share the hex value of the CSS colour of the same name, such as
 * orange FFA500 and teal 008080.
 */
val red = Color(0xFFFF0000)
val green = Color(0xFF00FF00)
val blue = Color(0xFF0000FF)
val cyan = Color(0xFF00FFFF)
val magenta = Color(0xFFFF00FF)
val yellow = Color(0xFFFFFF00)
val orange = Color(0xFFFFA500)
val purple = Color(0xFF800080)
val teal = Color(0xFF008080)
val pink = Color(0xFFC71585)
val brown = Color(0xFFA52A2A)
val amber = Color(0xFFFFBF00)
val lightGreen = Color(0xFF90EE90)
val lightPink = Color(0xFFFFB6C1)
val lightPurple = Color(0xFF9370DB)
val lightYellow = Color(0xFFFFFFE0)
val darkBlue = Color(0xFF00008B)
val darkGreen = Color(0xFF006400)
val darkYellow = Color(0xFFBDB76B)
val darkOrange = Color(0xFFFF8C00)
val darkRed = Color(0xFF8B0000)
val darkBrown = Color(0xFF8B4513)
val darkLime = Color(0xFF32CD32)

// RGB as six lowercase hex digits; alpha is dropped
fun Color.toHexCode() = listOf(red, green, blue)
    .map { "%02x".format((it * 255).toInt()) }
    .let { (r, g, b) -> "$r$g$b" }
