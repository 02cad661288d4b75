/*
 * Contract for snackbar messages: init registers the function that displays a message, and
 * showMessage hands each message and its result callback to it.
 */
package com.example.mailorganizer.helper.snacbar

import androidx.compose.material3.SnackbarResult

interface ISnackBarHelper {
    fun init(
        msgCallback: (
            message: String,
            onResult: (result: SnackbarResult) -> Unit
        ) -> Unit

    )

    /**
     * The default no-op callback lets callers ignore the result.
     */
    fun showMessage(message: String, resultCallback: (result: SnackbarResult) -> Unit = {})

}
