/*
 * Lists the named stages of an IMAP connection test; declaration order fixes each ordinal.
 */
package com.example.mailorganizer.helper.http.dto.imap

enum class ImapTestStep{
    None,
    Validate,
    StartConnect,
    StartAuthenticateUser,
    StartGetRootNamespace,
    NoNameSpace,
    OverwriteSeparator,
    Disconnect,
    Successfully,
    UpdateImapServer,
}
