package com.example.mailorganizer.helper.http

import com.example.mailorganizer.helper.auth.IAuthHelper
import okhttp3.Interceptor
import okhttp3.Response

class RefreshTokenInterceptor(
    private val authHelper: IAuthHelper,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = authHelper.token
        // Without a token, authorization starts and the request is never sent.
        if (token.isNullOrEmpty()) {
            authHelper.attemptAuthorization()
            throw Throwable("Missing token")
        }
        val request = chain.request().newBuilder()
        request.addHeader(
            HEADER_AUTHORIZATION,
            "${TOKEN_TYPE} $token"
        )
        return chain.proceed(request.build())
    }

    companion object {
        const val HEADER_AUTHORIZATION = "Authorization"
        const val TOKEN_TYPE = "Bearer"
    }
}
