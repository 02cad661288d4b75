/*
 * Carries one call outcome: body, error and 401 flags, cause, and message.
 */
package com.example.mailorganizer.helper.http

data class ResponseData<T>(
    val response: T?,
    val isError: Boolean,
    val isUnauthorized: Boolean,
    val t: Throwable?,
    val errorText: String? = null
)
