// Stand-in for the sign-in service: the OpenID provider that the app's AuthHelper talks to through
// AppAuth can't be had here. It serves, over https on 127.0.0.1 with a certificate that the run
// trusts, the discovery document, the authorization answer (a redirect with a code and the state),
// the token endpoint (access and refresh tokens, and an ID token with the request's nonce and the
// claims AuthHelper reads) and the end-session answer. Tokens are checked by the backend stand-in.
package com.example.mailorganizer.stubs

import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.Closeable
import java.net.InetAddress
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class SignInStandIn : Closeable {
    /** The user that signs in next: set per run. */
    var username = "alice"
    var email = "alice@mail.example"
    var admin = false

    /** Trusted by the run's https clients (AppAuth's connections and the browser stand-in). */
    val clientCertificates: HandshakeCertificates

    private val server = MockWebServer()
    private val codes = ConcurrentHashMap<String, Grant>()
    private val accessTokens = ConcurrentHashMap<String, User>()
    private val refreshTokens = ConcurrentHashMap<String, Grant>()

    /** Who the user of an access token is: null for a token it never issued or has revoked. */
    fun userOf(accessToken: String): User? = accessTokens[accessToken]

    /** Ends every session, as when the tokens expire on the provider's side. */
    fun revokeAll() {
        accessTokens.clear()
        refreshTokens.clear()
    }

    val issuer: String
        get() = server.url("/").toString().removeSuffix("/")

    init {
        val localhost = HeldCertificate.Builder()
            .addSubjectAlternativeName("127.0.0.1")
            .addSubjectAlternativeName("localhost")
            .build()
        clientCertificates = HandshakeCertificates.Builder()
            .addTrustedCertificate(localhost.certificate)
            .build()
        val serverCertificates = HandshakeCertificates.Builder()
            .heldCertificate(localhost)
            .build()
        server.useHttps(serverCertificates.sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
                return when (url.encodedPath) {
                    "/.well-known/openid-configuration" -> json(discovery())
                    "/authorize" -> authorize(url)
                    "/token" -> token(form(request.body.readUtf8()))
                    "/logout" -> endSession(url)
                    "/account" -> MockResponse().setBody("Account of ${username}")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    /**
     * The jwks_uri is announced, but the dispatcher answers it with 404, unlike a real provider,
     * which serves its signing keys there.
     */
    private fun discovery() = mapOf(
        "issuer" to issuer,
        "authorization_endpoint" to "$issuer/authorize",
        "token_endpoint" to "$issuer/token",
        "end_session_endpoint" to "$issuer/logout",
        "jwks_uri" to "$issuer/jwks",
        "response_types_supported" to listOf("code"),
        "subject_types_supported" to listOf("public"),
        "id_token_signing_alg_values_supported" to listOf("none"),
        "code_challenge_methods_supported" to listOf("S256"),
    )

    /** Signs the current user in at once and redirects back with a code for this request. */
    private fun authorize(url: HttpUrl): MockResponse {
        // Errors here get a 400 JSON body, whereas under OAuth 2.0 a provider redirects errors
        // back to a valid redirect_uri.
        val redirect = url.queryParameter("redirect_uri") ?: return error("redirect_uri missing")
        if (url.queryParameter("response_type") != "code") return error("unsupported_response_type")
        val code = UUID.randomUUID().toString()
        codes[code] = Grant(
            User(username, email, admin),
            url.queryParameter("client_id") ?: return error("client_id missing"),
            redirect,
            url.queryParameter("nonce"),
            url.queryParameter("code_challenge"),
        )
        val state = url.queryParameter("state")?.let { "&state=" + encode(it) } ?: ""
        return MockResponse().setResponseCode(302)
            .setHeader("Location", "$redirect?code=$code$state")
    }

    private fun token(form: Map<String, String>): MockResponse {
        val grant = when (form["grant_type"]) {
            "authorization_code" -> {
                val grant = codes.remove(form["code"]) ?: return error("invalid_grant")
                if (grant.clientId != form["client_id"] || grant.redirectUri != form["redirect_uri"]) {
                    return error("invalid_grant")
                }
                // Unlike a provider that honours code_challenge_method, this never reads it and
                // always checks the verifier as S256.
                if (grant.codeChallenge != null && grant.codeChallenge != challengeOf(form["code_verifier"])) {
                    return error("invalid_grant")
                }
                grant
            }
            "refresh_token" -> refreshTokens.remove(form["refresh_token"])?.copy(nonce = null)
                ?: return error("invalid_grant")
            else -> return error("unsupported_grant_type")
        }
        val accessToken = UUID.randomUUID().toString()
        val refreshToken = UUID.randomUUID().toString()
        // These tokens stay valid until revoked; expires_in is only reported, whereas a real
        // provider rejects tokens once that time is up.
        accessTokens[accessToken] = grant.user
        refreshTokens[refreshToken] = grant
        return json(
            mapOf(
                "access_token" to accessToken,
                "token_type" to "Bearer",
                "expires_in" to TOKEN_SECONDS,
                "refresh_token" to refreshToken,
                "id_token" to idToken(grant),
            )
        )
    }

    /** An unsigned JWT: AppAuth reads and checks its claims but not a signature. */
    private fun idToken(grant: Grant): String {
        val now = System.currentTimeMillis() / 1000
        val claims = mutableMapOf<String, Any>(
            "iss" to issuer,
            "sub" to grant.user.username,
            "aud" to grant.clientId,
            "iat" to now,
            "exp" to now + TOKEN_SECONDS,
            "preferred_username" to grant.user.username,
            "email" to grant.user.email,
            "roles" to if (grant.user.admin) listOf("user", "admin") else listOf("user"),
        )
        grant.nonce?.let { claims["nonce"] = it }
        val encoder = Base64.getUrlEncoder().withoutPadding()
        return encoder.encodeToString(JSON.toJson(mapOf("alg" to "none")).toByteArray()) + "." +
            encoder.encodeToString(JSON.toJson(claims).toByteArray()) + "."
    }

    /** Ends the session of the ID token's user and redirects back with the state. */
    private fun endSession(url: HttpUrl): MockResponse {
        val redirect = url.queryParameter("post_logout_redirect_uri") ?: return error("redirect missing")
        // The hint's claims are read without checking issuer, audience or whether it was issued
        // here, and every session of that subject ends.
        val user = url.queryParameter("id_token_hint")?.split(".")?.getOrNull(1)?.let {
            JSON.fromJson(String(Base64.getUrlDecoder().decode(it)), Map::class.java)["sub"]
        }
        accessTokens.values.removeIf { it.username == user }
        refreshTokens.values.removeIf { it.user.username == user }
        val state = url.queryParameter("state")?.let { "?state=" + encode(it) } ?: ""
        return MockResponse().setResponseCode(302).setHeader("Location", redirect + state)
    }

    private fun challengeOf(verifier: String?): String? = verifier?.let {
        Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(it.toByteArray()))
    }

    private fun form(body: String): Map<String, String> = body.split("&").filter { it.contains("=") }
        .associate { it.substringBefore("=").decode() to it.substringAfter("=").decode() }

    private fun String.decode() = java.net.URLDecoder.decode(this, "UTF-8")

    private fun encode(value: String) = java.net.URLEncoder.encode(value, "UTF-8")

    private fun json(body: Any) = MockResponse()
        .setHeader("Content-Type", "application/json")
        .setBody(JSON.toJson(body))

    private fun error(code: String) = json(mapOf("error" to code)).setResponseCode(400)

    override fun close() {
        server.shutdown()
    }

    data class User(val username: String, val email: String, val admin: Boolean)

    private data class Grant(
        val user: User,
        val clientId: String,
        val redirectUri: String,
        val nonce: String?,
        val codeChallenge: String?,
    )

    companion object {
        private const val TOKEN_SECONDS = 3600L
        private val JSON = com.google.gson.Gson()
    }
}
