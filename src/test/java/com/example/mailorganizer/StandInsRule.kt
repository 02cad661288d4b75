/*
 * A JUnit ExternalResource that before each test starts SignInStandIn, a browser that answers its
 * pages, BackendStandIn and a GreenMail IMAP server, then writes their addresses into the running
 * Koin's properties. After the test it stops the mail server, the backend and the sign-in server,
 * the reverse of their start. Koin must already be running when before() is called, and
 * pointAppAtStandIns must be called again whenever Koin is started anew, since a new Koin lacks
 * the properties.
 */
package com.example.mailorganizer

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.example.mailorganizer.stubs.BackendStandIn
import com.example.mailorganizer.stubs.BrowserStandIn
import com.example.mailorganizer.stubs.SignInStandIn
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetupTest
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import javax.net.ssl.HttpsURLConnection

/**
 * Starts the stand-ins in stubs/ for a test or the start and points the app at them through Koin
 * properties, before MainActivity starts.
 */
class StandInsRule : ExternalResource() {
    lateinit var signIn: SignInStandIn
    lateinit var browser: BrowserStandIn
    lateinit var backend: BackendStandIn

    /** The IMAP server of the users' mail accounts, with the users and folders a run creates. */
    val mail = GreenMail(ServerSetupTest.IMAP.dynamicPort())

    override fun before() {
        signIn = SignInStandIn()
        // AppAuth's connections and the browser trust the sign-in stand-in's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(signIn.clientCertificates.sslSocketFactory())
        // The browser's client trusts the same certificates and does not follow redirects, so each
        // redirect comes back to it as a response of its own.
        browser = BrowserStandIn(
            OkHttpClient.Builder()
                .sslSocketFactory(signIn.clientCertificates.sslSocketFactory(), signIn.clientCertificates.trustManager)
                .followRedirects(false)
                .build()
        )
        browser.install(ApplicationProvider.getApplicationContext())
        // The backend is given signIn so it can tell which user a bearer token belongs to.
        backend = BackendStandIn(signIn)
        mail.start()
        pointAppAtStandIns()
    }

    /** Sets the app's settings to the stand-ins, in the Koin that runs now. */
    fun pointAppAtStandIns() {
        // GlobalContext.get() throws if Koin is not started, so this runs only after the
        // Application has started it.
        val koin = GlobalContext.get()
        koin.setProperty("auth.issuer", signIn.issuer)
        koin.setProperty("auth.accountPage", "${signIn.issuer}/account")
        koin.setProperty("backend.url", backend.url)
    }

    override fun after() {
        mail.stop()
        backend.close()
        signIn.close()
    }

    /** Answers the sign-in or sign-out page that the app opens next, as the browser. */
    fun answerBrowser(composeRule: ComposeTestRule, activity: Activity) {
        composeRule.waitUntil(TIMEOUT) {
            // What the app posted to the main thread runs first.
            shadowOf(Looper.getMainLooper()).idle()
            // Checked inside waitUntil, since the page can appear only after the main looper has
            // run the app's queued work.
            browser.hasPage(activity)
        }
        browser.answer(activity)
    }

    companion object {
        /**
         * Milliseconds, the limit that every waitUntil in these tests uses.
         */
        const val TIMEOUT = 20_000L
    }
}
