/*
 * Turns each Retrofit outcome into one ResponseData for a single handler, so callers branch on
 * flags rather than on exceptions or status codes: transport failures and non-401 error statuses
 * set isError, and a 401 sets only isUnauthorized.
 */
package com.example.mailorganizer.helper.http

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCallback<T: Any>(
    private val onResponse: (ResponseData<T?>) -> Unit,
) : Callback<T> {
    override fun onFailure(call: Call<T>, t: Throwable) {
        Log.e("ResponseCallback", t.message, t)
        onResponse.invoke(ResponseData(null, true, false, t))
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val code = response.code()
        Log.d("ResponseCallback", "onResponse $code")
        if (response.isSuccessful) {
            onResponse.invoke(ResponseData(response.body(), false, false, null))
            return
        }
        // Retrofit's body() is null for any non-2xx response, so a 401 also passes null here.
        if (code == 401) {
            onResponse.invoke(ResponseData(response.body(), false, true, null))
            return
        }
        var errorText = "Api error"
        response.errorBody()?.let {
            // string() consumes the error body, so it is read only once, here.
            errorText = it.string()
        }
        onResponse.invoke(
            ResponseData(
                null,
                true,
                false,
                null,
                errorText = errorText,
            )
        )
    }
}
