/*
 * Describes an IMAP server as Gson-mapped fields. The socket mode is kept as an Int, defaulting to
 * SecureSocket.Auto converted by toInt. The Factory companion builds sample instances.
 */
package com.example.mailorganizer.helper.http.dto.imap

import com.example.mailorganizer.helper.http.dto.SecureSocket
import com.example.mailorganizer.helper.http.dto.toInt
import com.google.gson.annotations.SerializedName

data class IncomingImapServerDto(
    @SerializedName("id") val id: String,
    @SerializedName("visible") val visible: Boolean,
    @SerializedName("server") val server: String,
    @SerializedName("port") val port: Int,
    @SerializedName("secureSocket") val secureSocket: Int = SecureSocket.Auto.toInt(),
    @SerializedName("label") val label: String,
    @SerializedName("description") val description: String,
    @SerializedName("tags") val tags: List<String>,
) {
    companion object Factory {
        /**
         * Every field derives from i: for i = 2, id is id-2, port and secureSocket are both 2, and
         * tags are tag-0, tag-1, tag-2.
         */
        fun mock(i: Int): IncomingImapServerDto =
            IncomingImapServerDto(
                "id-$i",
                true,
                "server $i",
                i,
                i,
                "Label $i",
                "description $i",
                (0..i).map { "tag-$it" },
            )
    }
}
