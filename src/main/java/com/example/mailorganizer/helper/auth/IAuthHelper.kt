/*
 * Contract for a sign-in helper: init supplies the launchers and callbacks, the attempt and handle
 * methods carry login and logout through Intents, and the properties expose the account.
 */
package com.example.mailorganizer.helper.auth

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import net.openid.appauth.AuthorizationException

interface IAuthHelper {
    val username: String
    val email: String
    val token: String
    val isAdmin: Boolean
    /**
     * Nullable, so callers must handle the case where no account page Intent is available.
     */
    val accountPageIntent: Intent?
    val isLoggedIn: Boolean

    /**
     * Returns an IAuthHelper so calls can chain; the callbacks default to no-ops, and errors
     * default to only an error log entry.
     */
    fun init(
        logoutLauncher: ActivityResultLauncher<Intent>,
        app: Context,
        loggedInCallback: () -> Unit = {},
        configuredCallback: () -> Unit = {},
        onError: (x: AuthorizationException) -> Unit = {
            Log.e(
                "AuthConfigureCallback",
                it.message, it
            )
        }
    ): IAuthHelper

    fun setAuthCallback(loggedInCallback: () -> Unit)

    fun setLogoutCallback(logoutCallback: () -> Unit)

    fun handleAuthorizationResponse(intent: Intent)

    fun handleLogoutResponse(intent: Intent)

    fun attemptAuthorization()

    fun attemptAuthorization(authorizationLauncher: ActivityResultLauncher<Intent>)

    fun logout()

    fun wasLoggedOut(): Boolean
}
