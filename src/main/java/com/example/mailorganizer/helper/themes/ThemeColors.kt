/*
 * Describes one named theme as a set of Compose colours, and offers ready-made Light and Dark
 * instances built from the palette in ui.theme.
 */
package com.example.mailorganizer.helper.themes

import androidx.compose.ui.graphics.Color
import com.example.mailorganizer.ui.theme.accent_blue
import com.example.mailorganizer.ui.theme.accent_dark_blue
import com.example.mailorganizer.ui.theme.black
import com.example.mailorganizer.ui.theme.dark
import com.example.mailorganizer.ui.theme.error_container
import com.example.mailorganizer.ui.theme.gray
import com.example.mailorganizer.ui.theme.light
import com.example.mailorganizer.ui.theme.lightGray

/**
 * The theme name, primary, background and error colours are var and can be edited in place, while
 * the surface-variant pair and isDark are fixed when the object is built. Because this is a data
 * class, equality and copy cover every field, including the name.
 */
data class ThemeColors(
    var themeName: String,
    var primaryColor: Color,
    var onPrimaryColor: Color,
    var backgroundColor: Color,
    var onBackgroundColor: Color,
    val surfaceVariantColor: Color,
    val onSurfaceVariantColor: Color,
    var errorContainerColor: Color,
    var onErrorContainerColor: Color,
    val isDark: Boolean = false
) {
    /**
     * Light and Dark are single shared instances, so assigning a var on either one changes it for
     * every holder of that reference.
     */
    companion object{
        val Light = ThemeColors(
            "Light",
            primaryColor = accent_blue,
            onPrimaryColor = black,
            backgroundColor = light,
            onBackgroundColor = black,
            surfaceVariantColor = gray,
            onSurfaceVariantColor = gray,
            errorContainerColor = error_container,
            onErrorContainerColor = black
        )

        val Dark = ThemeColors(
            "Dark",
            primaryColor = accent_dark_blue,
            onPrimaryColor = lightGray,
            backgroundColor = dark,
            onBackgroundColor = lightGray,
            surfaceVariantColor = gray,
            onSurfaceVariantColor = gray,
            errorContainerColor = error_container,
            onErrorContainerColor = dark,
            isDark = true
        )
    }

}
