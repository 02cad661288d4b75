/*
 * Defines two Koin modules that supply the app's four HTTP client interfaces. The real module
 * builds one lenient Gson and one Retrofit over an OkHttp client, then creates every client
 * interface from that shared Retrofit, so all calls go through the same interceptors and
 * converter. The mock module binds the same four interfaces to mock classes with no Retrofit, so
 * code that resolves them needs no change.
 */
package com.example.mailorganizer.helper.http

import android.os.Handler
import android.os.Looper
import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.helper.http.mocks.ConfigClientMock
import com.example.mailorganizer.helper.helper.http.mocks.ConfigurationActionClientMock
import com.example.mailorganizer.helper.helper.http.mocks.FolderClientMock
import com.example.mailorganizer.helper.helper.http.mocks.ImapServerClientMock
import com.example.mailorganizer.helper.http.interfaces.IConfigurationActionClient
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.http.interfaces.IConfigurationFolderClient
import com.example.mailorganizer.helper.http.interfaces.IImapServerClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

val httpClientModule = module {

    // Lenient parsing lets Gson accept some malformed JSON instead of throwing.
    single<Gson> { GsonBuilder().setLenient().create() }

    single<Retrofit> {
        // BASIC logs only request and response lines, printed to standard output.
        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> println(message) }).setLevel(HttpLoggingInterceptor.Level.BASIC)

        val httpClient = OkHttpClient().newBuilder()
            .addInterceptor(logging)

        // Interceptors run in the order added, so the logger sees each request before this
        // interceptor handles it.
        val client = httpClient.addInterceptor(RefreshTokenInterceptor(get<IAuthHelper>())).build()
        // The property overrides the default URL; Retrofit requires a base URL ending in a slash.
        Retrofit.Builder()
            .baseUrl(getProperty("backend.url", "https://api.backend.example/api/"))
            .client(client)
            // Responses are handled on the main thread, as the view models navigate in them.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
    // Each single is created once on first request and shared afterwards.
    single<IConfigurationClient> {
        get<Retrofit>().create(IConfigurationClient::class.java)
    }
    single<IImapServerClient> {
        get<Retrofit>().create(IImapServerClient::class.java)
    }
    single<IConfigurationFolderClient> {
        get<Retrofit>().create(IConfigurationFolderClient::class.java)
    }
    single<IConfigurationActionClient> {
        get<Retrofit>().create(IConfigurationActionClient::class.java)
    }
}

val mockHttpClientModule = module {
    single<IConfigurationClient> {
        ConfigClientMock()
    }
    single<IConfigurationFolderClient> {
        FolderClientMock()
    }
    single<IImapServerClient> {
        ImapServerClientMock()
    }
    single<IConfigurationActionClient> {
        ConfigurationActionClientMock()
    }
}
