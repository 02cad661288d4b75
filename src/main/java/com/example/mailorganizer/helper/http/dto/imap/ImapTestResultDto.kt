/*
 * Reports a connection test's outcome as Gson-mapped fields. Every property has a default, so the
 * constructor can be called with no arguments.
 */
package com.example.mailorganizer.helper.http.dto.imap

import com.google.gson.annotations.SerializedName

data class ImapTestResultDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("error") val error: String? = null,
    @SerializedName("lastSuccessStepMessage") val lastSuccessStepMessage: String? = null,
    @SerializedName("lastSuccessStep") val lastSuccessStep: Int = 0,
    @SerializedName("configId") val configId: String = "",
    @SerializedName("executedAt") val executedAt: String = "",
)
