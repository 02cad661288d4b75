/*
 * Persisted state: active theme name plus custom themes, stored as JSON.
 */
package com.example.mailorganizer.helper.themes

data class ThemeStorage(
    var currentTheme: String,
    var themes: MutableList<ThemeColors>
)
