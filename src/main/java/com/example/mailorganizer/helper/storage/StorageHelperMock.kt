/*
 * Keeps saved strings and state in two separate in-memory maps, both lost when the process ends.
 */
package com.example.mailorganizer.helper.storage

import android.content.Context

/**
 * Keeps everything in memory; init needs no Context.
 */
class StorageHelperMock : IStorageHelper {
    private val saved = mutableMapOf<String, String>()
    private val state = mutableMapOf<String, String>()

    /**
     * Does nothing, so get and save work without init.
     */
    override fun init(context: Context, preferenceKey: String) {}

    /**
     * As in the real helper, a key that was never saved gives defaultValue.
     */
    override fun get(key: String, defaultValue: String): String = saved[key] ?: defaultValue

    override fun save(key: String, value: String) {
        saved[key] = value
    }

    override fun getState(key: String): String = state[key] ?: ""

    override fun setState(key: String, value: String) {
        state[key] = value
    }
}
