/*
 * Gives a folder's key, name, ignore flag and action count as Gson-mapped JSON; only key is
 * read-only, and the companion builds blank or numbered sample instances.
 */
package com.example.mailorganizer.helper.http.dto.folder

import com.google.gson.annotations.SerializedName

data class IncomingFolderShortDto(
    @SerializedName("key")
    val key: String,
    @SerializedName("folder")
    var folder: String,
    @SerializedName("ignore")
    var ignore: Boolean,
    @SerializedName("actionCount")
    var actionCount: Int
) {
    companion object Factory {
        fun empty(): IncomingFolderShortDto {
            return IncomingFolderShortDto(
                "",
                "",
                false,
                0
            )
        }

        /**
         * mock(2) yields "key2" and "folder 2", not ignored, with actionCount 2.
         */
        fun mock(number: Int): IncomingFolderShortDto {
            return IncomingFolderShortDto(
                "key$number",
                "folder $number",
                false,
                number
            )
        }
    }
}
