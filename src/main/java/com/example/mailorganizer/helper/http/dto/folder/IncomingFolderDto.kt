/*
 * Describes one incoming folder's settings for Gson-mapped JSON, each property pinned to a
 * same-named key. The companion supplies a blank placeholder and numbered sample instances.
 */
package com.example.mailorganizer.helper.http.dto.folder

import com.google.gson.annotations.SerializedName

data class IncomingFolderDto(
    @SerializedName("key")
    val key: String,
    @SerializedName("folder")
    val folder: String,
    @SerializedName("ignore")
    val ignore: Boolean,
    @SerializedName("onlySeen")
    val onlySeen: Boolean,
    @SerializedName("createTargetIfNotExists")
    val createTargetIfNotExists: Boolean,
    @SerializedName("elementsToFetch")
    val elementsToFetch: Int,
    @SerializedName("separator")
    val separator: String,
    @SerializedName("notOpenFolder")
    val notOpenFolder: Boolean,
    @SerializedName("emailField")
    val emailField: Int
) {
    companion object Factory {
        /**
         * Blank strings and zero counts, with every flag false except ignore, so the placeholder
         * is marked ignored.
         */
        fun empty(): IncomingFolderDto {
            return IncomingFolderDto(
                "",
                "",
                true,
                false,
                false,
                0,
                "",
                false,
                0
            )
        }

        /**
         * For example, mock(3) gives key "key3" and folder "folder 3" with "." as separator; the
         * flags and zeros match empty().
         */
        fun mock(number: Int): IncomingFolderDto {
            return IncomingFolderDto(
                "key$number",
                "folder $number",
                true,
                false,
                false,
                0,
                ".",
                false,
                0
            )
        }
    }
}
