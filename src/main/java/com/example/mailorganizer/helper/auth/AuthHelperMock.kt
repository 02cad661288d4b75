/*
 * Reports a signed-in admin with fixed details and a constant token, all the time. Every sign-in,
 * sign-out and result handler does nothing, so no browser or network is ever involved.
 */
package com.example.mailorganizer.helper.auth

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import net.openid.appauth.AuthorizationException

/**
 * A signed-in admin with fixed values, for previews; nothing is sent anywhere.
 */
class AuthHelperMock : IAuthHelper {
    override val username: String = "Preview user"
    override val email: String = "user@mail.example"
    override val token: String = "token"
    override val isAdmin: Boolean = true
    override val accountPageIntent: Intent? = null
    override val isLoggedIn: Boolean = true

    override fun init(
        logoutLauncher: ActivityResultLauncher<Intent>,
        app: Context,
        loggedInCallback: () -> Unit,
        configuredCallback: () -> Unit,
        onError: (x: AuthorizationException) -> Unit
    ): IAuthHelper = this

    override fun setAuthCallback(loggedInCallback: () -> Unit) {
        // Runs the callback immediately, as the real helper does when a user is already signed in.
        loggedInCallback()
    }

    override fun setLogoutCallback(logoutCallback: () -> Unit) {}

    override fun handleAuthorizationResponse(intent: Intent) {}

    override fun handleLogoutResponse(intent: Intent) {}

    override fun attemptAuthorization() {}

    override fun attemptAuthorization(authorizationLauncher: ActivityResultLauncher<Intent>) {}

    override fun logout() {}

    /**
     * Never signed out, since logout does nothing.
     */
    override fun wasLoggedOut(): Boolean = false
}
