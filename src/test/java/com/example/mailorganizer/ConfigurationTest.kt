/*
 * Checks the configuration screens end to end: the list switch, the add wizard with a listed or a
 * custom server, leaving the wizard early, a short screen, editing with delete, and an error
 * answer. Most tests create a mail user on the run's mail server, go through the wizard or seed
 * with addConfiguration, and read back with configurations(). The wizard's connection test is
 * driven through its Verbindung prüfen. button, and the tests expect Finish to be enabled after a
 * passing test and disabled after a failing one.
 */
package com.example.mailorganizer

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.http.interfaces.IImapServerClient
import com.example.mailorganizer.helper.http.interfaces.ImapServerDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ConfigurationTest : AppTest() {
    /**
     * The address of the mail user and of every configuration made here.
     */
    private val email = "alice@mail.example"

    @Test
    fun theListShowsEachConfigurationAndItsSwitchEnablesAndDisablesIt() {
        signIn()
        mailUser(email, "secret", "Work")
        val key = addConfiguration("Work mail", email, "secret")
        addFolder(key, "Work")
        reloadList()
        waitFor("Work mail")
        // The row labels a count with Elements:, and one folder filter makes that count 1.
        composeRule.onNodeWithText("Elements: ").assertExists()
        // The list shown before the reload may answer first; the reload brings the count.
        waitFor("1")
        val switch = composeRule.onNode(isToggleable())
        // A new configuration starts switched on; switching it off must set ignore on the backend.
        switch.assertIsOn().performClick()
        composeRule.waitUntil(StandInsRule.TIMEOUT) { configurations().single().ignore }
        switch.assertIsOff().performClick()
        composeRule.waitUntil(StandInsRule.TIMEOUT) { !configurations().single().ignore }
        switch.assertIsOn()
    }

    @Test
    fun addingAConfigurationWithAListedServer() {
        // Signed in as admin for the server client call below.
        signIn(admin = true)
        mailUser(email, "secret")
        // The listed server points at the IMAP port of the run's mail server and is visible, so
        // the wizard offers it.
        client<IImapServerClient>().addServer(
            ImapServerDto(null, "Local mail", true, "The run's mail server", listOf("local"), "127.0.0.1", standIns.mail.imap.port, 0)
        ).execute()
        click("Add")
        composeRule.onNodeWithText("Display name").performTextInput("Private")
        composeRule.onNodeWithText("Next").performClick()
        openDropdown("Imap server")
        waitFor("Local mail")
        composeRule.onAllNodesWithText("Local mail")[0].performClick()
        // Choosing the server shows its description.
        composeRule.onNodeWithText("The run's mail server").assertExists()
        composeRule.onNodeWithText("Next").performClick()
        enterAccount("secret")
        testConnection()
        waitFor("Erfolgreicher test")
        composeRule.onNodeWithText("Finish").assertIsEnabled().performClick()
        // The test button vanishing shows that the wizard was left.
        waitUntilGone("Verbindung prüfen.")
        waitFor("Private")
        // The stored server is the listed server's label.
        assertEquals("Local mail", configurations().single().server)
    }

    @Test
    fun addingWithACustomServerTestsTheConnectionUntilThePasswordIsRight() {
        signIn()
        mailUser(email, "secret")
        click("Add")
        composeRule.onNodeWithText("Display name").performTextInput("Home")
        composeRule.onNodeWithText("Next").performClick()
        enterServer()
        composeRule.onNodeWithText("Next").performClick()
        enterAccount("wrong")
        testConnection()
        // The sign-in step fails: the steps from it on show as not passed.
        waitFor("Benutzer Anmelden")
        composeRule.onNodeWithText("Finish").assertIsNotEnabled()

        // Back returns to the account step, whose password is replaced before testing again.
        composeRule.onNodeWithText("Back").performClick()
        composeRule.onNodeWithText("Password").performTextReplacement("secret")
        composeRule.onNodeWithText("Next").performClick()
        waitFor("Verbindung prüfen.")
        testConnection()
        waitFor("Erfolgreicher test")
        composeRule.onNodeWithText("Finish").assertIsEnabled().performClick()
        waitUntilGone("Verbindung prüfen.")
        waitFor("Home")
        assertEquals(listOf("Home"), configurations().map { it.displayName })
    }

    @Test
    fun toolbarBackDeletesAHalfMadeConfigurationButNotOnceTheWizardIsLeft() {
        signIn()
        mailUser(email, "secret")
        startWizard("Half made")
        // Toolbar Back while the wizard is open deletes the configuration that startWizard already
        // made.
        click("Back")
        composeRule.waitUntil(StandInsRule.TIMEOUT) { configurations().isEmpty() }

        startWizard("Kept")
        testConnection()
        waitFor("Erfolgreicher test")
        // Finishing first keeps the configuration, as the list and the backend show after a
        // reload.
        composeRule.onNodeWithText("Finish").performClick()
        waitUntilGone("Verbindung prüfen.")
        reloadList()
        waitFor("Kept")
        assertEquals(listOf("Kept"), configurations().map { it.displayName })
    }

    /** Short enough for the steps to overflow, tall enough for the wizard's Next buttons. */
    @Test
    @Config(qualifiers = "h460dp")
    fun theTestStepsScrollOnAShortScreen() {
        signIn()
        mailUser(email, "secret")
        startWizard("Short")
        testConnection()
        waitFor("Erfolgreicher test")
        // At h460dp the result lies below the fold and must be scrolled to.
        composeRule.onNodeWithText("Erfolgreicher test").performScrollTo().assertIsDisplayed()
    }

    @Test
    fun editingAConfiguration() {
        signIn()
        mailUser(email, "secret")
        val key = addConfiguration("Old name", email, "secret")
        reloadList()
        waitFor("Old name")
        // The logs button opens the configuration's page, where the host and the address show.
        click("logs")
        waitFor("127.0.0.1")
        composeRule.onNodeWithText(email).assertExists()

        composeRule.onNodeWithText("Old name").performTextReplacement("New name")
        // The IME action submits the new name, which the update message confirms.
        composeRule.onNodeWithText("New name").performImeAction()
        waitFor("Updated Displayed Name")
        assertEquals("New name", configurations().single().displayName)

        composeRule.onNode(isToggleable()).assertIsOn().performClick()
        composeRule.waitUntil(StandInsRule.TIMEOUT) { configurations().single().ignore }

        // Changing the password on the mail server leaves the stored one stale; Update stays
        // disabled until a password is typed.
        standIns.mail.userManager.getUser(email).password = "changed"
        composeRule.onNodeWithText("Update").assertIsNotEnabled()
        composeRule.onNodeWithText("Password").performTextInput("changed")
        composeRule.onNodeWithText("Update").assertIsEnabled().performClick()
        waitFor("Updated Account")
        // The backend's own connection test passes with the new password.
        assertTrue(client<IConfigurationClient>().testConfiguration(key).execute().body()!!.success)

        click("Delete configuration setting")
        // Deleting returns to the list, recognised by its Add button.
        waitForDescription("Add")
        assertTrue(configurations().isEmpty())
        composeRule.onNodeWithText("New name").assertDoesNotExist()
    }

    @Test
    fun anErrorAnswerOfTheBackendShowsItsText() {
        signIn()
        val key = addConfiguration("Soon gone", email, "secret")
        reloadList()
        waitFor("Soon gone")
        click("logs")
        waitFor("127.0.0.1")
        // The configuration is deleted behind the open page, so the rename fails and the backend's
        // error text shows.
        client<IConfigurationClient>().deleteConfiguration(key).execute()
        composeRule.onNodeWithText("Soon gone").performTextReplacement("Renamed")
        composeRule.onNodeWithText("Renamed").performImeAction()
        waitFor("No configuration $key")
    }

    /** The wizard up to its connection test, with a custom server: the configuration is made. */
    private fun startWizard(name: String) {
        click("Add")
        composeRule.onNodeWithText("Display name").performTextInput(name)
        composeRule.onNodeWithText("Next").performClick()
        enterServer()
        composeRule.onNodeWithText("Next").performClick()
        enterAccount("secret")
        // Polls the backend until the configuration with this name exists after the account step.
        composeRule.waitUntil(StandInsRule.TIMEOUT) { configurations().any { it.displayName == name } }
    }

    private fun enterServer() {
        composeRule.onNodeWithText("Host").performTextInput("127.0.0.1")
        // The port starts at, and falls back to, the IMAP port 993.
        composeRule.onNodeWithText("Port").assertTextContains("993").performTextClearance()
        // Replacement puts in the port the run's mail server listens on for IMAP.
        composeRule.onNodeWithText("Port").assertTextContains("993").performTextReplacement(standIns.mail.imap.port.toString())
        openDropdown("Secure socket")
        // Secure socket None is picked for the run's mail server.
        composeRule.onNodeWithText("None").performClick()
    }

    private fun enterAccount(password: String) {
        composeRule.onNodeWithText("Email address").performTextInput(email)
        composeRule.onNodeWithText("Password").performTextInput(password)
        composeRule.onNodeWithText("Next").performClick()
        // The account step leads to the connection test, and the appearance of its button ends the
        // wait.
        waitFor("Verbindung prüfen.")
    }

    private fun testConnection() {
        composeRule.onNodeWithText("Verbindung prüfen.").performClick()
    }
}
