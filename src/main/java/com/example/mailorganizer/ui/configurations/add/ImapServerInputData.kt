/*
 * Holds server input values; a new instance starts with an empty server, port 993 and
 * SecureSocket.Auto, and copy() gives changed versions.
 */
package com.example.mailorganizer.ui.configurations.add

import com.example.mailorganizer.helper.http.dto.SecureSocket

data class ImapServerInputData(
    val server: String = "",
    val port: Int = 993,
    val secureSocket: SecureSocket = SecureSocket.Auto
)
