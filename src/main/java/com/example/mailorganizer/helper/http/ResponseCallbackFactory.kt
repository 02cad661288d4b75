/*
 * Builds a ResponseCallback from a handler lambda, forwarding each ResponseData to it unchanged.
 */
package com.example.mailorganizer.helper.http

inline fun <reified T: Any> callback(
    crossinline onResponse: (ResponseData<T?>) -> Unit,
): ResponseCallback<T> = ResponseCallback<T> { response ->
    onResponse.invoke(response)
}
