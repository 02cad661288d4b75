/*
 * Keeps the app's OpenID sign-in session. init must run first: it creates the AppAuth service,
 * stores the sign-out launcher and fetches the provider configuration, which sign-in waits for.
 * The browser pages open through launchers owned by the activity, and their results come back
 * through the two handle methods. Every change of AuthState is written to preferences, and user
 * details are read from the claims of its ID token.
 */
package com.example.mailorganizer.helper.auth

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse
import net.openid.appauth.ResponseTypeValues
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Signs the user in with the OpenID provider through AppAuth (authorization code flow in the
 * browser), keeps the AuthState in the AUTH_STATE_PREFERENCE SharedPreferences and signs out
 * through the provider's end-session endpoint. The provider's values are the Koin properties
 * auth.issuer, auth.clientId, auth.redirectUri and auth.accountPage, with these defaults.
 */
class AuthHelper() : IAuthHelper, KoinComponent {
    private val preferences: SharedPreferences by inject()
    private val issuer = getKoin().getProperty("auth.issuer", DEFAULT_ISSUER)
    private val clientId = getKoin().getProperty("auth.clientId", DEFAULT_CLIENT_ID)
    private val redirectUri = getKoin().getProperty("auth.redirectUri", DEFAULT_REDIRECT_URI)
    /**
     * Its default builds on DEFAULT_ISSUER even when auth.issuer is set, giving DEFAULT_ISSUER
     * followed by /account.
     */
    private val accountPage = getKoin().getProperty("auth.accountPage", "$DEFAULT_ISSUER/account")

    /**
     * Posting here lets attemptAuthorization be called from any thread, while its checks and the
     * launch run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Restored from preferences, so a session saved earlier survives a restart of the app.
     */
    private var authState: AuthState = readState()
    /**
     * Null until discovery in init succeeds; until then attemptAuthorization does nothing.
     */
    private var configuration: AuthorizationServiceConfiguration? = null
    private lateinit var service: AuthorizationService
    private lateinit var logoutLauncher: ActivityResultLauncher<Intent>
    private var authorizationLauncher: ActivityResultLauncher<Intent>? = null
    private var authCallback: () -> Unit = {}
    private var logoutCallback: () -> Unit = {}
    /**
     * True from launching the sign-in page until its answer is handled, so a second request in the
     * meantime is dropped.
     */
    private var authorizing = false
    private var loggedOut = false

    override val isLoggedIn: Boolean
        get() = authState.isAuthorized

    /**
     * A missing claim, or one that is not a string, gives ""; email below works the same way.
     */
    override val username: String
        get() = claim("preferred_username") as? String ?: ""

    override val email: String
        get() = claim("email") as? String ?: ""

    /**
     * An admin has "admin" among the roles claim of the ID token.
     */
    override val isAdmin: Boolean
        get() = (claim("roles") as? List<*>)?.contains("admin") == true

    override val accountPageIntent: Intent?
        get() = Intent(Intent.ACTION_VIEW, Uri.parse(accountPage))

    /**
     * The access token, refreshed first when it has expired; "" without one. Called on OkHttp's
     * threads: the refresh answer arrives on the main thread.
     */
    override val token: String
        get() {
            if (!authState.needsTokenRefresh) {
                return authState.accessToken ?: ""
            }
            // Example: with an expired token the refresh runs, and its callback stores the new
            // token, saves the state and releases the latch. Without an answer within 30 seconds,
            // fresh stays null and "" is returned.
            var fresh: String? = null
            val done = CountDownLatch(1)
            authState.performActionWithFreshTokens(service) { accessToken, _, _ ->
                fresh = accessToken
                saveState()
                done.countDown()
            }
            done.await(30, TimeUnit.SECONDS)
            return fresh ?: ""
        }

    override fun init(
        logoutLauncher: ActivityResultLauncher<Intent>,
        app: Context,
        loggedInCallback: () -> Unit,
        configuredCallback: () -> Unit,
        onError: (x: AuthorizationException) -> Unit
    ): IAuthHelper {
        this.logoutLauncher = logoutLauncher
        authCallback = loggedInCallback
        service = AuthorizationService(app)
        // Discovery is asynchronous: configuredCallback runs only once a configuration arrives,
        // onError only when an exception is given, and neither when both are null.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(issuer)) { config, ex ->
            if (config != null) {
                configuration = config
                configuredCallback()
            } else if (ex != null) {
                onError(ex)
            }
        }
        return this
    }

    /**
     * Runs the callback at once when already signed in, so a caller that registers after sign-in
     * still hears of it.
     */
    override fun setAuthCallback(loggedInCallback: () -> Unit) {
        authCallback = loggedInCallback
        if (isLoggedIn) {
            loggedInCallback()
        }
    }

    override fun setLogoutCallback(logoutCallback: () -> Unit) {
        this.logoutCallback = logoutCallback
    }

    override fun attemptAuthorization(authorizationLauncher: ActivityResultLauncher<Intent>) {
        // Stored even when already signed in, so the parameterless attemptAuthorization can use it
        // later, for instance after a sign-out.
        this.authorizationLauncher = authorizationLauncher
        if (!isLoggedIn) {
            attemptAuthorization()
        }
    }

    /**
     * Opens the provider's sign-in page, once at a time; may be called from any thread.
     */
    override fun attemptAuthorization() {
        mainHandler.post {
            val config = configuration
            val launcher = authorizationLauncher
            // Nothing launches while a sign-in is open, before discovery has finished, or before a
            // launcher was stored.
            if (authorizing || config == null || launcher == null) {
                return@post
            }
            authorizing = true
            val request = AuthorizationRequest.Builder(
                config,
                clientId,
                ResponseTypeValues.CODE,
                Uri.parse(redirectUri)
            ).setScope("openid profile email").build()
            launcher.launch(service.getAuthorizationRequestIntent(request))
        }
    }

    /**
     * Exchanges the code of the browser's answer for the tokens, then runs the auth callback.
     */
    override fun handleAuthorizationResponse(intent: Intent) {
        // Cleared first, so that a cancelled or failed answer still lets the next attempt launch.
        authorizing = false
        val response = AuthorizationResponse.fromIntent(intent)
        val error = AuthorizationException.fromIntent(intent)
        // The empty Intent that MainActivity passes for a result without data ends here, leaving
        // authState unchanged.
        if (response == null) {
            Log.e("AuthHelper", "Authorization failed", error)
            return
        }
        // A new state that replaces authState only after a successful token exchange, so a failed
        // exchange keeps the previous session.
        val state = AuthState(response, error)
        service.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, ex ->
            state.update(tokenResponse, ex)
            if (tokenResponse == null) {
                Log.e("AuthHelper", "Token exchange failed", ex)
                return@performTokenRequest
            }
            authState = state
            saveState()
            loggedOut = false
            authCallback()
        }
    }

    override fun logout() {
        val config = configuration ?: authState.authorizationServiceConfiguration
        val idToken = authState.idToken
        // Without an end-session endpoint or an ID token, the session ends locally with no browser
        // round trip.
        if (config?.endSessionEndpoint == null || idToken == null) {
            signOut()
            return
        }
        val request = EndSessionRequest.Builder(config)
            .setIdTokenHint(idToken)
            .setPostLogoutRedirectUri(Uri.parse(redirectUri))
            .build()
        // The provider's answer returns through logoutLauncher to handleLogoutResponse.
        logoutLauncher.launch(service.getEndSessionRequestIntent(request))
    }

    /**
     * The provider's end-session answer: the local session ends with it.
     */
    override fun handleLogoutResponse(intent: Intent) {
        // A failed or cancelled end-session answer leaves the local session as it was.
        if (EndSessionResponse.fromIntent(intent) == null) {
            Log.e("AuthHelper", "Logout failed", AuthorizationException.fromIntent(intent))
            return
        }
        signOut()
    }

    override fun wasLoggedOut(): Boolean = loggedOut

    private fun signOut() {
        // Saving the empty state means the next start of the app is signed out too; logoutCallback
        // then runs, which in MainActivity returns to the splash screen.
        authState = AuthState()
        saveState()
        loggedOut = true
        logoutCallback()
    }

    /**
     * Null when there is no parsed ID token or the claim is absent.
     */
    private fun claim(name: String): Any? = authState.parsedIdToken?.additionalClaims?.get(name)

    private fun readState(): AuthState =
        preferences.getString(STATE_KEY, null)?.let { AuthState.jsonDeserialize(it) } ?: AuthState()

    private fun saveState() {
        preferences.edit().putString(STATE_KEY, authState.jsonSerializeString()).apply()
    }

    companion object {
        private const val STATE_KEY = "state"
        const val DEFAULT_ISSUER = "https://auth.backend.example/realms/mailorganizer"
        const val DEFAULT_CLIENT_ID = "mailorganizer-app"
        const val DEFAULT_REDIRECT_URI = "com.example.mailorganizer:/oauth2redirect"
    }
}
