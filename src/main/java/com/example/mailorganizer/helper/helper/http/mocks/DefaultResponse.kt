package com.example.mailorganizer.helper.helper.http.mocks

import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * The empty body that the mock clients answer with where the real API returns no data.
 */
val defaultResponse: ResponseBody
    get() = "".toResponseBody()
