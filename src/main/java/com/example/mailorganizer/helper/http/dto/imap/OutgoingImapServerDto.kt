/*
 * Describes IMAP server settings sent as the body of a configuration's server update; Gson omits
 * null properties under its default settings.
 */
package com.example.mailorganizer.helper.http.dto.imap

import com.google.gson.annotations.SerializedName

data class OutgoingImapServerDto(
    @SerializedName("serverId") val serverId: String?,
    @SerializedName("server") val server: String? = null,
    @SerializedName("port") val port: Int? = null,
    @SerializedName("separator") val separator: String? = null,
    @SerializedName("secureSocket") val secureSocket: Int? = null
)
