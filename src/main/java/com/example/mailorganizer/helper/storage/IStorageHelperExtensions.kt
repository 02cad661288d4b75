/*
 * Stores and reads typed values as JSON text through IStorageHelper's string get and save,
 * creating a new Gson for each call. Both functions are inline with a reified T, so the full type,
 * generics included, reaches Gson.
 */
package com.example.mailorganizer.helper.storage

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Any Throwable from Gson encoding or from save is logged and turned into false, never rethrown.
 */
inline fun <reified T> IStorageHelper.saveData(key: String, data: T): Boolean {
    return try {
        val encodedJson = Gson().toJson(data)
        save(key, encodedJson)
        true
    } catch (e: Throwable) {
        Log.e("IStorageHelper", "fail to store data", e)
        false
    }
}

/**
 * typeOf(...).javaType is experimental in the standard library, hence the opt-in.
 */
@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> IStorageHelper.getData(key: String, defaultValue: T? = null): T? {
    try {
        // A missing key yields "", which counts as blank and so gives defaultValue.
        val encodedJson = get(key, "")
        Log.d("IStorageHelper", "json: $encodedJson")
        if (encodedJson.isNotBlank()) {
            // typeOf keeps generic arguments, so a List<Foo> decodes to Foo items rather than
            // Gson's untyped maps.
            val type: Type = typeOf<T>().javaType
            return Gson().fromJson<T>(encodedJson, type)
        }
    } catch (ex: JsonSyntaxException) {
        Log.e("StorageHelper", ex.message, ex)
    }
    // A blank stored value or malformed JSON gives defaultValue. Other exceptions propagate.
    return defaultValue
}
