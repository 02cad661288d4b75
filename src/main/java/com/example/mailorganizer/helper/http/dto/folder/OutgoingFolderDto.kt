/*
 * Holds one folder's settings for Gson, mapping each property to the JSON key of the same name;
 * the nullable fields accept null values.
 */
package com.example.mailorganizer.helper.http.dto.folder

import com.google.gson.annotations.SerializedName

data class OutgoingFolderDto(
    @SerializedName("folder")
    var folder: String,
    @SerializedName("ignore")
    var ignore: Boolean,
    @SerializedName("onlySeen")
    var onlySeen: Boolean?,
    @SerializedName("createTargetIfNotExists")
    var createTargetIfNotExists: Boolean?,
    @SerializedName("elementsToFetch")
    var elementsToFetch: Int?,
    @SerializedName("notOpenFolder")
    var notOpenFolder: Boolean,
    @SerializedName("emailField")
    var emailField: Int?,
)
