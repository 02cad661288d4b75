/*
 * Carries an outgoing configuration for Gson-mapped HTTP exchange, bundling a display name and
 * optional ignore flag with nested account and server details.
 */
package com.example.mailorganizer.helper.http.dto.config

import com.example.mailorganizer.helper.http.dto.imap.ImapAccountUpdateDto
import com.example.mailorganizer.helper.http.dto.imap.OutgoingImapServerDto
import com.google.gson.annotations.SerializedName

data class FullOutgoingConfigurationDto(
    val ignore: Boolean? = null,
    val displayName: String,
    @SerializedName("account")
    val account: ImapAccountUpdateDto,
    @SerializedName("server")
    val server : OutgoingImapServerDto
)
