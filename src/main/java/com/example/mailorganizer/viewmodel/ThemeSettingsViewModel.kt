/*
 * Backs a theme picker. currentTheme starts from the helper's active theme name, and setTheme
 * applies a name and copies it into that state.
 */
package com.example.mailorganizer.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.example.mailorganizer.helper.themes.IThemeHelper

class ThemeSettingsViewModel(
        private val themeHelper : IThemeHelper
) : ViewModel() {

    val currentTheme = mutableStateOf(themeHelper.currentTheme.themeName)
    /**
     * Read anew each time, so themes saved meanwhile are offered.
     */
    val themes get() = themeHelper.getAllThemeNames()

    fun setTheme(theme : String)
    {
        // The helper is told first. The state only copies the chosen name and is not read back
        // from the helper.
        themeHelper.setActiveTheme(theme)
        currentTheme.value = theme
    }
}
