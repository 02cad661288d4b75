/*
 * Stores a display callback and routes every showMessage through it; until init runs, the default
 * reports ActionPerformed immediately without showing anything.
 */
package com.example.mailorganizer.helper.snacbar

import androidx.compose.material3.SnackbarResult

class SnackBarHelper : ISnackBarHelper {

    var msgCallback: (
        message: String,
        onResult: (result: SnackbarResult) -> Unit
    ) -> Unit = { _, onResult ->
        onResult(SnackbarResult.ActionPerformed)
    }

    /**
     * Each call replaces the previous callback, so only the last registered one receives messages.
     */
    override fun init(msgCallback: (message: String, onResult: (result: SnackbarResult) -> Unit) -> Unit) {
        this.msgCallback = msgCallback
    }

    override fun showMessage(message: String, resultCallback: (result: SnackbarResult) -> Unit) {
        msgCallback(message, resultCallback)
    }
}
