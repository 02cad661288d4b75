/*
 * Connection security modes; entry order fixes the integer codes used by toInt and toSecureSocket.
 */
package com.example.mailorganizer.helper.http.dto

enum class SecureSocket {
    None,
    Auto,
    SslOnConnect,
    StartTls,
    StartTlsWhenAvailable,
}
