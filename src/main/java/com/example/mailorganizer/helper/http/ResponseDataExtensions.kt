/*
 * Chainable handlers over a ResponseData. Each checks the flags and invokes its lambda only for
 * its own outcome, then returns the same object. Example: response.onSuccess { }.onError {
 * }.always { } runs at most one of the first two, and always runs in every case. Because they are
 * inline, a return inside a lambda returns from the calling function.
 */
package com.example.mailorganizer.helper.http

/**
 * Success means neither error nor unauthorized, even with a null body; each handler returns this
 * so calls chain.
 */
inline fun <T> ResponseData<T>.onSuccess(onSuccess: (T?) -> Unit): ResponseData<T> {
    if (!isError && !isUnauthorized) {
        onSuccess.invoke(response)
    }
    return this
}
/**
 * Also requires a non-null body.
 */
inline fun <T: Any> ResponseData<T?>.onBodyNotNull(onSuccess: (T) -> Unit): ResponseData<T?> {
    if (!isError && !isUnauthorized && response != null) {
        onSuccess.invoke(response)
    }
    return this
}

/**
 * Runs on isUnauthorized alone, even when isError is also set.
 */
inline fun <T> ResponseData<T>.onUnauthorized(onUnauthorized: () -> Unit): ResponseData<T> {
    if (isUnauthorized) {
        onUnauthorized.invoke()
    }
    return this
}

inline fun <T> ResponseData<T>.onError(
    onError: (Throwable?, String?) -> Unit
): ResponseData<T> {
    if (isError) {
        onError.invoke(t, errorText)
    }
    return this
}

/**
 * Runs for every outcome.
 */
inline fun <T> ResponseData<T>.always(
    callback: () -> Unit
): ResponseData<T> {
    callback.invoke()
    return this
}
