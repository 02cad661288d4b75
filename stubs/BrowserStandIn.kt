// Stand-in for the browser, the host's part that Robolectric lacks: it is made known to the package
// manager as a browser, as AppAuth looks for one, and it answers a sign-in or sign-out page that the
// app opened as a browser would: it takes the intent that the app started, lets AppAuth's activity
// open the page, visits the page and hands the redirect back, whose result goes to the app.
package com.example.mailorganizer.stubs

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.Signature
import android.net.Uri
import net.openid.appauth.AuthorizationManagementActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BrowserStandIn(private val client: OkHttpClient) {

    fun install(context: Context) {
        val packageManager = shadowOf(context.packageManager)
        val activity = ComponentName(PACKAGE, "$PACKAGE.BrowserActivity")
        packageManager.addActivityIfNotPresent(activity)
        @Suppress("DEPRECATION")
        packageManager.getInternalMutablePackageInfo(PACKAGE).signatures = arrayOf(Signature("00"))
        packageManager.addIntentFilterForActivity(
            activity,
            IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("http")
                addDataScheme("https")
            }
        )
    }

    /** Whether [activity] has opened a page that waits for the browser. */
    fun hasPage(activity: Activity): Boolean = shadowOf(activity).peekNextStartedActivityForResult() != null

    /** Answers the page that [activity] opened last and gives the result back to [activity]. */
    fun answer(activity: Activity) {
        // Robolectric keeps one record of what was started, for the app and AppAuth alike.
        val started = shadowOf(activity).nextStartedActivityForResult
        val appAuth = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, started.intent)
            .create().start().resume()
        val page = shadowOf(activity).nextStartedActivityForResult.intent.data.toString()
        shadowOf(activity).clearNextStartedActivities()
        // Unlike a browser, it shows nothing and takes no input: it requests the page once and
        // takes its Location header as the redirect, and a response without one fails the call.
        val redirect = client.newCall(Request.Builder().url(page).build()).execute().use {
            it.header("Location") ?: error("No redirect from $page: ${it.code}")
        }
        appAuth.pause().newIntent(
            AuthorizationManagementActivity.createResponseHandlingIntent(activity, Uri.parse(redirect))
        ).resume()
        val result = shadowOf(appAuth.get())
        shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)
    }

    private companion object {
        const val PACKAGE = "com.example.browser"
    }
}
