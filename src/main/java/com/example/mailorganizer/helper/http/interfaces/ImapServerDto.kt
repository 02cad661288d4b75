/*
 * Holds an IMAP server's details as the body for adding or editing a server; id may stay null.
 */
package com.example.mailorganizer.helper.http.interfaces

data class ImapServerDto(
    val id: String? = null,
    val label: String,
    val visible: Boolean,
    val description: String,
    val tags: List<String>,

    val server: String,
    val port: Int,
    val secureSocket: Int,
) {
    companion object {
        fun empty() {}
    }
}
