/*
 * Koin modules that bind IAuthHelper as a singleton, either to AuthHelper with its private
 * preferences file or to AuthHelperMock.
 */
package com.example.mailorganizer.helper.auth

import android.content.Context
import android.content.SharedPreferences
import org.koin.dsl.module

var authModule = module {
    // Resolving this needs a Context registered in Koin.
    single<SharedPreferences> {
        get<Context>().getSharedPreferences(
            "AUTH_STATE_PREFERENCE",
            Context.MODE_PRIVATE
        )
    }
    single<IAuthHelper> { AuthHelper() }
}

var mockAuthModule = module {
    // Binds no SharedPreferences, unlike authModule.
    single<IAuthHelper> { AuthHelperMock() }
}
