/*
 * Fixed implementation that always reports Light, ignores every write and never calls the
 * callback.
 */
package com.example.mailorganizer.helper.themes

class ThemeHelperMock: IThemeHelper {
    override val currentTheme: ThemeColors = ThemeColors.Light

    override val currentThemeName: String = "Light"

    override fun getAllThemeNames(): List<String> =
        listOf("Light", "Dark")

    override fun init() { }
    override fun getTheme(themeName: String?): ThemeColors = currentTheme
    override fun setActiveTheme(themeName: String) { }
    override fun editTheme(oldName: String?, theme: ThemeColors) { }
    override fun setThemeCallback(callback: (ThemeColors) -> Unit) { }
}
