/*
 * A Retrofit Call for the mock clients that never touches the network: both enqueue and execute
 * wrap the same data in a successful Response.
 */
package com.example.mailorganizer.helper.http.mocks

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Call that answers at once with the given data, for the mock clients.
 */
open class CallMock<T>(private val data: T) : Call<T> {
    private var executed = false

    override fun enqueue(callback: Callback<T>) {
        executed = true
        // The callback runs synchronously on the caller's thread, before enqueue returns.
        callback.onResponse(this, Response.success(data))
    }

    override fun execute(): Response<T> {
        executed = true
        return Response.success(data)
    }

    /**
     * A clone is a new, unexecuted call over the same data.
     */
    override fun clone(): Call<T> = CallMock(data)

    override fun isExecuted(): Boolean = executed

    override fun cancel() {}

    override fun isCanceled(): Boolean = false

    override fun request(): Request = Request.Builder().url("http://localhost/").build()

    override fun timeout(): Timeout = Timeout.NONE
}
