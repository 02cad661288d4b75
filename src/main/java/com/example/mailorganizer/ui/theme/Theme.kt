/*
 * Wraps content in a MaterialTheme built from the ThemeViewModel's color scheme and tints the
 * status bar to match. After the first composition it initializes the view model and, if
 * requested, forces the dark colors.
 */
package com.example.mailorganizer.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.example.mailorganizer.helper.themes.ThemeColors
import com.example.mailorganizer.helper.themes.toColorScheme
import com.example.mailorganizer.viewmodel.ThemeViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun MailorganizerTheme(
    dark: Boolean = false,
    vm: ThemeViewModel = koinViewModel(),
    content: @Composable () -> Unit,
) {
    // The remembered state is read through a delegate, so any later change to vm.colorScheme
    // recomposes the theme and reruns the status-bar update.
    val colorScheme by remember { vm.colorScheme }

    val view = LocalView.current

    // In edit mode, used by previews, the context is not an Activity and the cast below would
    // fail.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primaryColor.toArgb()

            val windowInsetsController = WindowCompat.getInsetsController(window, view)

            // A light scheme gets dark status-bar icons, a dark scheme light ones.
            windowInsetsController.isAppearanceLightStatusBars = !colorScheme.isDark
        }
    }

    MaterialTheme(
        colorScheme = colorScheme.toColorScheme(),
        typography = typography,
        content = content,
    )

    // Keyed on Unit, this runs once per entry into composition; the dark override comes after
    // vm.init(), so it replaces whatever scheme is set at that point.
    DisposableEffect(Unit) {
        vm.init()
        if (dark) {
            vm.colorScheme.value = ThemeColors.Dark
        }

        onDispose { }
    }
}
