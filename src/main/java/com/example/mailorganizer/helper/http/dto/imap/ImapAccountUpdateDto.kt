/*
 * Holds a password and an optional email, serialized by Gson under matching keys.
 */
package com.example.mailorganizer.helper.http.dto.imap

import com.google.gson.annotations.SerializedName

data class ImapAccountUpdateDto(
    @SerializedName("email") val email: String? = null,
    @SerializedName("password") val password: String
)
