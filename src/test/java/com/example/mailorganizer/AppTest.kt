/*
 * Base of the UI tests: launches MainActivity under three ordered rules and offers helpers to sign
 * in, wait for text, click by description and seed data. Seeding and read-back go through the
 * clients that the app's Koin context provides, so they act as the signed-in user. The wait
 * helpers poll the semantics tree for up to StandInsRule.TIMEOUT, since the app answers
 * asynchronously.
 */
package com.example.mailorganizer

import android.view.inputmethod.EditorInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.example.mailorganizer.helper.http.dto.config.FullOutgoingConfigurationDto
import com.example.mailorganizer.helper.http.dto.config.IncomingConfigurationDto
import com.example.mailorganizer.helper.http.dto.folder.OutgoingFolderDto
import com.example.mailorganizer.helper.http.dto.imap.ImapAccountUpdateDto
import com.example.mailorganizer.helper.http.dto.imap.OutgoingImapServerDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.http.interfaces.IConfigurationFolderClient
import org.junit.Rule
import org.koin.core.context.GlobalContext

/**
 * A test of a job, run the way a user runs it: MainActivity with its Application and real modules,
 * against the stand-ins.
 */
abstract class AppTest {
    /**
     * A lower order wraps a higher one: standIns start before MainActivity launches and end after
     * it, all inside stopKoin.
     */
    @get:Rule(order = 0)
    val stopKoin = StopKoinRule()

    @get:Rule(order = 1)
    val standIns = StandInsRule()

    @get:Rule(order = 2)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /** Signs in through the browser as the stand-in's user and waits for the configuration list. */
    fun signIn(username: String = "alice", admin: Boolean = false) {
        // The identity must be set before answerBrowser, which answers the app's sign-in with it.
        standIns.signIn.username = username
        standIns.signIn.email = "$username@mail.example"
        standIns.signIn.admin = admin
        standIns.answerBrowser(composeRule, composeRule.activity)
        // The username shows once the configuration list is up, which ends the wait.
        waitFor(username)
    }

    fun waitFor(text: String, substring: Boolean = false) {
        // fetchSemanticsNodes returns an empty list when nothing matches instead of failing, so it
        // can be polled.
        composeRule.waitUntil(StandInsRule.TIMEOUT) {
            composeRule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    fun waitForDescription(description: String) {
        composeRule.waitUntil(StandInsRule.TIMEOUT) {
            composeRule.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    fun waitUntilGone(text: String) {
        composeRule.waitUntil(StandInsRule.TIMEOUT) {
            composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()
        }
    }

    /** The app's own client of the backend, signed in as the app is. */
    inline fun <reified T : Any> client(): T = GlobalContext.get().get()

    /**
     * onNodeWithContentDescription needs exactly one match, so a description shown twice makes the
     * click fail.
     */
    fun click(description: String): SemanticsNodeInteraction =
        composeRule.onNodeWithContentDescription(description).performClick()

    /** A user of the mail server, with these folders beside the inbox. */
    fun mailUser(email: String, password: String, vararg folders: String) {
        // The address serves as both the address and the login of the mail user.
        val user = standIns.mail.setUser(email, email, password)
        for (folder in folders) {
            // Each listed folder becomes a mailbox of that user.
            standIns.mail.managers.imapHostManager.createMailbox(user, folder)
        }
    }

    /** A configuration of the signed-in user on the run's mail server, made through the backend. */
    fun addConfiguration(name: String, email: String, password: String): String =
        client<IConfigurationClient>().addFullConfiguration(
            FullOutgoingConfigurationDto(
                false, name, ImapAccountUpdateDto(email, password),
                OutgoingImapServerDto(null, "127.0.0.1", standIns.mail.imap.port, null, 0)
            )
        ).execute().body()!!

    /** A folder filter of the configuration, made through the backend. */
    fun addFolder(key: String, folder: String): String =
        client<IConfigurationFolderClient>().addFolder(
            key, OutgoingFolderDto(folder, false, null, null, -1, false, null)
        ).execute().body()!!

    fun configurations(): List<IncomingConfigurationDto> =
        client<IConfigurationClient>().getConfigurations().execute().body()!!

    /** Clicks the one button or row that shows only an icon with no description. */
    fun clickUnlabelled() {
        composeRule.onNode(
            SemanticsMatcher("a button without text or description") {
                // Matches a clickable node with neither Text nor ContentDescription whose role is
                // absent or Button; onNode fails unless exactly one node matches.
                it.config.contains(SemanticsActions.OnClick) && !it.config.contains(SemanticsProperties.Text) &&
                    !it.config.contains(SemanticsProperties.ContentDescription) &&
                    it.config.getOrElseNullable(SemanticsProperties.Role) { null }.let { role -> role == null || role == Role.Button }
            }
        ).performClick()
    }

    /** The soft keyboard's Done key on the focused text field. */
    fun pressKeyboardDone() {
        // runOnUiThread is used because views are touched; a focused view is required, since the
        // result of findFocus is used directly.
        composeRule.runOnUiThread {
            composeRule.activity.window.decorView.findFocus()
                .onCreateInputConnection(EditorInfo())
                .performEditorAction(EditorInfo.IME_ACTION_DONE)
        }
    }

    /** Opens a dropdown through its arrow, as a user does. */
    fun openDropdown(label: String) {
        // Matches clickable nodes below the node that carries the label text; more than one match
        // fails.
        composeRule.onNode(hasAnyAncestor(hasText(label)) and hasClickAction()).performClick()
    }

    /** Shows the configuration list anew, through the settings and back, as a user would. */
    fun reloadList() {
        click("Settings")
        // Each wait confirms that the screen changed before the next click, so the list is
        // composed anew.
        waitForDescription("Back")
        click("Back")
        waitForDescription("Settings")
    }
}
