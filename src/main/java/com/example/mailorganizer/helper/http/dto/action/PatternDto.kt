/*
 * One match pattern: its text, the email field as an Int, and an exact flag, each read and written
 * by Gson under its SerializedName.
 */
package com.example.mailorganizer.helper.http.dto.action

import com.google.gson.annotations.SerializedName

data class PatternDto(
        @SerializedName(value = "pattern")
        val pattern: String,
        @SerializedName(value = "emailFieldType")
        val emailFieldType: Int,
        @SerializedName(value = "exact")
        val exact: Boolean
)
