/*
 * Covers the session through the UI: signing in, opening the account page, logging out and
 * switching users, and starting sign-in again when the backend rejects the token. Pages that the
 * app opens in the browser are answered by standIns.answerBrowser, which has to run after the
 * click that opens them.
 */
package com.example.mailorganizer

import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class SignInTest : AppTest() {
    @Test
    fun signingInLeadsFromTheLoginToTheConfigurationListWithTheUserName() {
        composeRule.onNodeWithText("Login").assertExists()
        // Without a token a request fails as an I/O error, which the call's callback gets.
        assertThrows(IOException::class.java) { client<IConfigurationClient>().getConfigurations().execute() }
        signIn("alice")
        composeRule.onNodeWithText("Login").assertDoesNotExist()
        // The Add button's description marks the configuration list, reached only after sign-in.
        waitForDescription("Add")
    }

    @Test
    fun theAccountRowOpensTheAccountPage() {
        signIn()
        click("Settings")
        waitFor("Account")
        composeRule.onNodeWithText("Account").performClick()
        // Robolectric records started activities instead of running them, so the intent can be
        // read back here.
        val started = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The URL is the auth.accountPage property that StandInsRule sets in Koin.
        assertEquals("${standIns.signIn.issuer}/account", started.dataString)
    }

    @Test
    fun logoutEndsTheSessionAndTheAdminRowFollowsTheNextUser() {
        signIn("alice", admin = true)
        click("Settings")
        waitFor("Logout")
        // The Admin row shows for an admin user; the later non-admin user must not see it, so the
        // flag does not carry over between sessions.
        composeRule.onNodeWithText("Admin").assertExists()
        composeRule.onNodeWithText("Logout").performClick()
        // Logout opens the end-session page, which must be answered before Login shows again.
        standIns.answerBrowser(composeRule, composeRule.activity)
        waitFor("Login")

        signIn("bob")
        click("Settings")
        waitFor("Logout")
        composeRule.onNodeWithText("Admin").assertDoesNotExist()
    }

    @Test
    fun aRejectedTokenStartsTheSignInAgain() {
        signIn()
        // The provider ends the session: the backend answers the next request with 401.
        standIns.signIn.revokeAll()
        click("Settings")
        waitForDescription("Back")
        click("Back")
        // The request after revokeAll gets 401, and the app opens the sign-in page again, answered
        // here.
        standIns.answerBrowser(composeRule, composeRule.activity)
        waitForDescription("Add")
        // The user name shows again, so the new sign-in ended in the same account.
        composeRule.onNodeWithText("alice").assertExists()
    }
}
