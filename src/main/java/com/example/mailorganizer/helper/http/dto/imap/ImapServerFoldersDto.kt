/*
 * Pairs a list of folder paths with a separator string, mapped by Gson.
 */
package com.example.mailorganizer.helper.http.dto.imap

import com.google.gson.annotations.SerializedName

data class ImapServerFoldersDto(
    @SerializedName("paths") val paths: List<String>,
    @SerializedName("separator") val separator: String,
)
