/*
 * Keeps editable hex text and a parsed color for a foreground and a background color, and passes
 * each successfully parsed color to the matching callback. The text state always takes the raw
 * input, while the color state and callback change only when that text parses, so invalid input
 * leaves the last good color in place.
 */
package com.example.mailorganizer.ui.settings.customThemes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.example.mailorganizer.ui.theme.toHexCode

class ThemeColorPairViewModel(
    private val foregroundColor: Color,
    private val backgroundColor: Color,
    private val foregroundCallback: (Color) -> Unit,
    private val backgroundCallback: (Color) -> Unit,
) {
    val foregroundState: MutableState<String> = mutableStateOf(foregroundColor.toHexCode())
    val foregroundColorState: MutableState<Color> = mutableStateOf(foregroundColor)

    val backgroundState: MutableState<String> = mutableStateOf(backgroundColor.toHexCode())
    val backgroundColorState: MutableState<Color> = mutableStateOf(backgroundColor)

    var foreground: String
        get() = foregroundState.value
        set(value) {
            foregroundState.value = value
        }

    var background: String
        get() = backgroundState.value
        set(value) {
            backgroundState.value = value
        }

    fun onChangeForeground(color: String) {
        // Stored before parsing so partial input such as "FF0" stays visible in the field even
        // though it cannot be parsed yet.
        foreground = color
        try {
            // A "#" is prepended, so input is expected without one; "FF0000" becomes "#FF0000"
            // (red), while text parseColor rejects throws and is swallowed below.
            val currentColor = Color(android.graphics.Color.parseColor("#$color"))
            foregroundColorState.value = currentColor
            foregroundCallback(currentColor)
        } catch (_: Exception) {
            //just dont set
        }
    }

    fun onChangeBackground(color: String) {
        background = color
        try {
            val currentColor = Color(android.graphics.Color.parseColor("#$color"))
            backgroundColorState.value = currentColor
            backgroundCallback(currentColor)
        } catch (_: Exception) {
            //just dont set
        }
    }
}
