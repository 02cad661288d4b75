/*
 * Holds IMAP login credentials in Compose state, so composables that read email or password
 * recompose when either one changes.
 */
package com.example.mailorganizer.util

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ImapUser(email: String? = null, password: String? = null) {
    val emailState: MutableState<String?> = mutableStateOf(email)
    /**
     * Reads and writes go through emailState, so this property and the exposed state always hold
     * the same value.
     */
    var email: String?
        get() = emailState.value
        set(value) {
            emailState.value = value
        }

    val passwordState: MutableState<String?> = mutableStateOf(password)
    var password: String?
        get() = passwordState.value
        set(value) {
            passwordState.value = value
        }
}
