/*
 * Keeps a Compose colour scheme in step with the theme helper. It starts as ThemeColors.Light
 * until init registers a callback and then starts the helper.
 */
package com.example.mailorganizer.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.example.mailorganizer.helper.themes.IThemeHelper
import com.example.mailorganizer.helper.themes.ThemeColors

class ThemeViewModel(
        private val themeHelper : IThemeHelper
) : ViewModel() {

    val colorScheme = mutableStateOf(ThemeColors.Light)


    fun init()
    {
        // The callback is registered before themeHelper.init(), so any theme change that init
        // triggers already reaches colorScheme.
        themeHelper.setThemeCallback {
            colorScheme.value = themeHelper.currentTheme
        }
        themeHelper.init()
    }
}
