package com.example.mailorganizer.viewmodel.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel

import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.themes.IThemeHelper
import com.example.mailorganizer.helper.themes.ThemeColors
import com.example.mailorganizer.ui.settings.customThemes.ThemeColorPairViewModel

/**
 * Call init() after construction to load the theme named in the navigation params.
 */
class EditThemeViewModel(
    private val themeHelper: IThemeHelper,
    private val nav: INavigationHelper
) : ViewModel() {
    val params = nav.currentParams

    val themeState: MutableState<ThemeColors> = mutableStateOf(
        ThemeColors.Light.copy()
    )


    val themeNameState: MutableState<String> = mutableStateOf(params.themeName ?: "")
    var themeName: String
        get() = themeNameState.value
        set(value) { themeNameState.value = value }

    var theme: ThemeColors
        get() = themeState.value
        set(value) {
            themeState.value = value
        }

    /**
     * Built from the theme that init loads; each callback writes into whichever theme is current
     * when it fires.
     */
    var themeColorPairs: Map<String, ThemeColorPairViewModel> =
        createThemeColorPairs()
        private set

    /**
     * The theme is edited as a copy, so the stored and built-in themes change only on save.
     */
    fun init() {
        if (!params.themeName.isNullOrEmpty()) {
            theme = themeHelper.getTheme(params.themeName).copy()
        }
        themeColorPairs = createThemeColorPairs()
    }

    /**
     * Keys must match the names in the two colour-change handlers; any other name is ignored
     * there.
     */
    private fun createThemeColorPairs(): Map<String, ThemeColorPairViewModel> {
        return mapOf(
            "Primary" to ThemeColorPairViewModel(theme.onBackgroundColor, theme.backgroundColor, { color -> onForegroundColorChange("Primary", color)}, { color -> onBackgroundColorChange("Primary", color) }),
            "Secondary" to ThemeColorPairViewModel(theme.onPrimaryColor, theme.primaryColor, { color -> onForegroundColorChange("Secondary", color)}, { color -> onBackgroundColorChange("Secondary", color) }),
            "Warning" to ThemeColorPairViewModel(theme.onErrorContainerColor, theme.errorContainerColor, { color -> onForegroundColorChange("Warning", color)}, { color -> onBackgroundColorChange("Warning", color) }),
        )
    }

    fun onForegroundColorChange(name: String, color: Color) {
        when (name) {
            "Primary" -> theme.onBackgroundColor = color
            "Secondary" -> theme.onPrimaryColor = color
            "Warning" -> theme.onErrorContainerColor = color
        }
    }

    fun onBackgroundColorChange(name: String, color: Color) {
        when (name) {
            "Primary" -> theme.backgroundColor = color
            "Secondary" -> theme.primaryColor = color
            "Warning" -> theme.errorContainerColor = color
        }
    }

    /**
     * Light and Dark are not overwritten: edits to them are stored as a new theme under the
     * entered name, and if that is Light or Dark nothing is saved and the screen stays. A new theme
     * is added; other themes keep their original name as key.
     */
    fun saveTheme() {
        val oldName = params.themeName
        theme.themeName = themeName
        if (oldName == "Light" || oldName == "Dark") {
            if (themeName == "Light" || themeName == "Dark") {
                return
            }
            themeHelper.editTheme(null, theme)
        } else {
            themeHelper.editTheme(oldName, theme)
        }
        nav.back()
    }
}
