/*
 * Checks the IMAP server administration end to end as an admin: listing and deleting, adding
 * through the form, a short screen, and editing. Servers are seeded through the backend with
 * addServer and read back with servers(). The list shows seeded servers only after it loads again,
 * which enterServers causes. The adding test also goes on into the configuration wizard to check
 * that only visible servers are offered.
 */
package com.example.mailorganizer

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.mailorganizer.helper.http.dto.imap.IncomingImapServerDto
import com.example.mailorganizer.helper.http.interfaces.IImapServerClient
import com.example.mailorganizer.helper.http.interfaces.ImapServerDto
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AdminTest : AppTest() {
    private fun servers(): List<IncomingImapServerDto> = client<IImapServerClient>().getImapServers().execute().body()!!

    /**
     * The seeded values derive from the label: North gives the description North's server and the
     * host imap.North.example on port 993, and 2 is read back as secureSocket.
     */
    private fun addServer(label: String, visible: Boolean, vararg tags: String) {
        client<IImapServerClient>().addServer(
            ImapServerDto(null, label, visible, "$label's server", tags.toList(), "imap.$label.example", 993, 2)
        ).execute()
    }

    /** Signs in as an admin and opens the IMAP servers. */
    private fun openServers() {
        // admin = true is needed for the Admin entry in the settings.
        signIn(admin = true)
        click("Settings")
        enterServers()
    }

    /** From the settings into the IMAP servers, which load anew. */
    private fun enterServers() {
        waitFor("Admin")
        composeRule.onNodeWithText("Admin").performClick()
        waitFor("Imap Servers")
    }

    @Test
    fun theListShowsTheServersAndDeleteRemovesOne() {
        openServers()
        addServer("North", true)
        addServer("South", false)
        // Back to the settings and in again, so the list loads anew.
        click("Back")
        enterServers()
        waitFor("South")
        // The first expand button belongs to North, whose description then shows.
        composeRule.onAllNodesWithContentDescription("expand")[0].performClick()
        waitFor("North's server")
        click("Delete North")
        // The deletion message is awaited before the list and the backend are checked.
        waitFor("Deleted IMAP Server")
        composeRule.onNodeWithText("North").assertDoesNotExist()
        assertEquals(listOf("South"), servers().map { it.label })
    }

    @Test
    fun addingAServerAndTheVisibleOnesAreOfferedInTheWizard() {
        openServers()
        addServer("Hidden", false)
        click("Add")
        waitFor("Label")
        composeRule.onNodeWithText("Label").performTextInput("Local")
        composeRule.onNodeWithText("Description").performTextInput("The run's server")
        // The form's only toggle is read back as visible true.
        composeRule.onNode(isToggleable()).performClick()
        composeRule.onNodeWithText("Host").performTextInput("127.0.0.1")
        composeRule.onNodeWithText("Port").performTextReplacement("3143")
        openDropdown("Secure socket")
        // Each entry shows its own name; the field shows Auto.
        for (name in listOf("None", "SslOnConnect", "StartTls", "StartTlsWhenAvailable")) {
            composeRule.onNodeWithText(name).assertExists()
        }
        // StartTls is expected back as secureSocket 3.
        composeRule.onNodeWithText("StartTls").performClick()
        composeRule.onNodeWithText("New tag").performTextInput("local")
        // Done commits the typed tag, which then shows as its own text.
        pressKeyboardDone()
        waitFor("local")
        composeRule.onNodeWithText("Add").performClick()
        waitFor("Imap Servers")
        with(servers().single { it.label == "Local" }) {
            // listOf<Any> lets values of mixed types be compared in one assertion.
            assertEquals(listOf<Any>(true, "127.0.0.1", 3143, 3, listOf("local")), listOf(visible, server, port, secureSocket, tags))
        }

        // Only the visible servers are offered to the users.
        click("Back")
        waitFor("Admin")
        // The two Backs return to the configuration list, whose Add starts the configuration
        // wizard.
        click("Back")
        click("Add")
        composeRule.onNodeWithText("Display name").performTextInput("Any")
        composeRule.onNodeWithText("Next").performClick()
        openDropdown("Imap server")
        waitFor("Local")
        composeRule.onNodeWithText("Hidden").assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "h400dp")
    fun theServerFormScrollsOnAShortScreen() {
        openServers()
        click("Add")
        waitFor("Label")
        // At h400dp the Add button lies below the fold, so performScrollTo must reach it before it
        // counts as displayed.
        composeRule.onNodeWithText("Add").performScrollTo().assertIsDisplayed()
    }

    @Test
    fun editingAServerLoadsItAndUpdatesIt() {
        openServers()
        addServer("North", true, "nordic")
        click("Back")
        enterServers()
        waitFor("North")
        click("expand")
        click("Edit North")
        waitFor("imap.North.example")
        composeRule.onNodeWithText("North's server").assertExists()
        composeRule.onNodeWithText("nordic").assertExists()
        // The label field is found by the text North that the form loaded, and is then renamed.
        composeRule.onNodeWithText("North").performTextReplacement("Nord")
        composeRule.onNodeWithText("Update").performClick()
        waitFor("Imap Servers")
        with(servers().single()) {
            // Only the label changed; everything else is as seeded.
            assertEquals(listOf<Any>("Nord", "imap.North.example", 993, 2, listOf("nordic")), listOf(label, server, port, secureSocket, tags))
        }
    }
}
