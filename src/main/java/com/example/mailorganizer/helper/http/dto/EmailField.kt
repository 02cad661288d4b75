/*
 * Email fields selectable by index; entry order fixes each one's integer code.
 */
package com.example.mailorganizer.helper.http.dto

enum class EmailField {
    None,
    Subject,
    Sender,
    SenderAddress,
    To,
    ToAddress,
}
