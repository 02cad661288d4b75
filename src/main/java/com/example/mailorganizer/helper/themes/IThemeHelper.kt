/*
 * Contract for named ThemeColors: listing, looking up and editing themes, choosing the active
 * theme, and registering a callback that receives ThemeColors.
 */
package com.example.mailorganizer.helper.themes

interface IThemeHelper {
    fun init()
    fun editTheme(oldName: String?, theme: ThemeColors)
    fun setActiveTheme(themeName: String)
    fun setThemeCallback(callback: (ThemeColors) -> Unit)
    fun getAllThemeNames():List<String>
    fun getTheme(themeName: String?): ThemeColors
    val currentTheme: ThemeColors
    val currentThemeName: String
}
