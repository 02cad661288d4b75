package com.example.mailorganizer.helper.http

import com.example.mailorganizer.helper.auth.IAuthHelper
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class RefreshTokenInterceptor(
    private val authHelper: IAuthHelper,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = authHelper.token
        // Without a token, authorization starts and the request is never sent: the call fails as
        // an I/O error, which OkHttp hands to the call's callback.
        if (token.isNullOrEmpty()) {
            authHelper.attemptAuthorization()
            throw IOException("Missing token")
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
