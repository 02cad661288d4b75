/*
 * Loads theme settings from storage as Gson JSON, keeps them in memory, saves after every change
 * and reports the active theme through an optional callback. init must run first, because every
 * other member reads the lateinit themeStorage. Stored custom themes are matched by name, and
 * unmatched names fall back to built-in Dark or Light.
 */
package com.example.mailorganizer.helper.themes

import android.util.Log
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.helper.storage.saveData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class ThemeHelper(private val storageHelper: IStorageHelper): IThemeHelper {
    var themeChangedCallback: ((ThemeColors) -> Unit)? = null
    lateinit var themeStorage: ThemeStorage

    override val currentThemeName: String
        get() = themeStorage.currentTheme

    /**
     * Built-in names come first, so a custom theme named "Dark" would be listed twice.
     */
    override fun getAllThemeNames(): List<String> =
        defaultThemeNames + themeStorage.themes.map { it.themeName }

    /**
     * A stored theme wins over a built-in of the same name; an unknown name such as "Ocean"
     * resolves to Light.
     */
    override val currentTheme: ThemeColors
        get() = themeStorage.themes.firstOrNull {it.themeName == themeStorage.currentTheme} ?: if (themeStorage.currentTheme == "Dark") ThemeColors.Dark else ThemeColors.Light

    override fun getTheme(themeName: String?): ThemeColors {
        if (themeName.isNullOrEmpty()) {
            return ThemeColors.Light
        }
        return themeStorage.themes.firstOrNull {it.themeName == themeName} ?: if (themeName == "Dark") ThemeColors.Dark else ThemeColors.Light
    }

    /**
     * The name is not checked: an unknown name is still saved, and the callback receives Light.
     */
    override fun setActiveTheme(themeName: String) {
        themeStorage.currentTheme = themeName
        storageHelper.saveData(THEME_KEY, themeStorage)
        themeChangedCallback?.invoke(currentTheme)
    }

    /**
     * Null oldName appends; otherwise only the first matching entry is replaced, and a missing
     * name changes nothing but still saves.
     */
    override fun editTheme(oldName: String?, theme: ThemeColors) {
        if (oldName != null) {
            val idx = themeStorage.themes.indexOfFirst { it.themeName == oldName }
            if (idx != -1) {
                themeStorage.themes[idx] = theme
            }
        } else {
            themeStorage.themes.add(theme)
        }

        storageHelper.saveData(THEME_KEY, themeStorage)
    }

    override fun setThemeCallback(callback: (ThemeColors) -> Unit) {
        themeChangedCallback = callback
    }

    override fun init() {
        var themes: ThemeStorage? = null
        try {
            val json = storageHelper.get(THEME_KEY, "")
            Log.d("IStorageHelper", "json: $json")
            if (!json.isNullOrBlank()) {
                themes = Gson().fromJson(json, ThemeStorage::class.java)
            }
        } catch (e: JsonSyntaxException) {
            Log.e("StorageHelper", e.message, e)
        }
        // Missing or unreadable stored data falls back to the default themes
        themeStorage = themes ?: createDefaultThemeStorage()
        // This re-saves the loaded state and notifies a callback only if one was registered before
        // init.
        setActiveTheme(themeStorage.currentTheme)
    }

    private fun createDefaultThemeStorage(): ThemeStorage {
        val themeStorage = ThemeStorage(
            currentTheme = "Light",
            themes = mutableListOf()
        )

        storageHelper.saveData(THEME_KEY, themeStorage)
        return themeStorage
    }

    val defaultThemeNames: List<String> = listOf("Light", "Dark")

    companion object {
        private const val THEME_KEY = "theme"
    }
}
