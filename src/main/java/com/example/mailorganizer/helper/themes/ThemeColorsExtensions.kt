/*
 * Maps a ThemeColors onto every slot of a Material 3 ColorScheme, so the theme can be used
 * wherever Compose expects a ColorScheme.
 */
package com.example.mailorganizer.helper.themes

import androidx.compose.material3.ColorScheme
import com.example.mailorganizer.ui.theme.error
import com.example.mailorganizer.ui.theme.invis

fun ThemeColors.toColorScheme(): ColorScheme {
    // The background colour fills primaryContainer, background and surface. onBackground fills
    // their on-colours, plus inverseOnSurface and both outlines. The primary colour doubles as
    // tertiary and inverseSurface. errorContainerColor fills both error and errorContainer. Slots
    // with no ThemeColors counterpart take the palette's error colour, and surfaceTint takes
    // invis.
    return ColorScheme(
        primary = primaryColor,
        onPrimary = onPrimaryColor,
        primaryContainer = backgroundColor,
        onPrimaryContainer = onBackgroundColor,
        inversePrimary = error,
        secondary = error,
        onSecondary = error,
        secondaryContainer = error,
        onSecondaryContainer = error,
        tertiary = primaryColor,
        onTertiary = error,
        tertiaryContainer = error,
        onTertiaryContainer = error,
        background = backgroundColor,
        onBackground = onBackgroundColor,
        surface = backgroundColor,
        onSurface = onBackgroundColor,
        surfaceVariant = surfaceVariantColor,
        onSurfaceVariant = onSurfaceVariantColor,
        surfaceTint = invis,
        inverseSurface = primaryColor,
        inverseOnSurface = onBackgroundColor,
        error = errorContainerColor,
        onError = error,
        errorContainer = errorContainerColor,
        onErrorContainer = onErrorContainerColor,
        outline = onBackgroundColor,
        outlineVariant = onBackgroundColor,
        scrim = error,
    )
}
