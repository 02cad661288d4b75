/*
 * Contract for a string key-value store that is opened with an Android Context and a preference
 * key, which defaults to "shared_prefs".
 */
package com.example.mailorganizer.helper.storage

import android.content.Context

interface IStorageHelper {
    fun init(context: Context, preferenceKey: String = "shared_prefs")

    fun get(key: String, defaultValue: String): String
    fun save(key: String, value: String)

    fun getState(key: String): String

    fun setState(key: String, value: String)

}
