/*
 * Backs IStorageHelper with one private SharedPreferences file for persisted strings and a plain
 * map for per-process state. init must run before get or save.
 */
package com.example.mailorganizer.helper.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Strings kept in the app's SharedPreferences, and UI state kept in memory for this process only.
 */
class StorageHelper : IStorageHelper {
    /**
     * Set by init; calling get or save before it throws UninitializedPropertyAccessException.
     */
    private lateinit var preferences: SharedPreferences
    private val state = mutableMapOf<String, String>()

    override fun init(context: Context, preferenceKey: String) {
        preferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE)
    }

    override fun get(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    override fun save(key: String, value: String) {
        // apply returns at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply()
    }

    /**
     * A key never set gives "".
     */
    override fun getState(key: String): String = state[key] ?: ""

    override fun setState(key: String, value: String) {
        state[key] = value
    }
}
