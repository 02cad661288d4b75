/*
 * Checks the action screens of a folder filter end to end: the enable switch in the action list,
 * the three-step add wizard, and editing with delete. openWorkActions seeds a mail user, a
 * configuration with a Work folder filter and optional actions through the backend, then navigates
 * to the filter's actions as a user would. Results are read back with actions(), and the waits
 * poll it because the UI's writes reach the backend asynchronously.
 */
package com.example.mailorganizer

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.mailorganizer.helper.http.dto.action.IncomingActionDto
import com.example.mailorganizer.helper.http.dto.action.OutgoingActionDto
import com.example.mailorganizer.helper.http.dto.action.PatternDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationActionClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActionTest : AppTest() {
    /**
     * Set by openWorkActions; actions and addAction read them, so they only work after it has run.
     */
    private lateinit var key: String
    private lateinit var folderKey: String

    /**
     * execute runs the call synchronously, and !! makes an answer without a body throw instead of
     * yielding an empty list.
     */
    private fun actions(): List<IncomingActionDto> =
        client<IConfigurationActionClient>().getActions(key, folderKey).execute().body()!!

    /**
     * The response is not checked, so a failed add shows up only when a later wait for the
     * action's name times out.
     */
    private fun addAction(name: String, target: String, vararg patterns: String) {
        client<IConfigurationActionClient>().addAction(
            key, folderKey,
            OutgoingActionDto(name, target, true, false, 0, false, false, patterns.map { PatternDto(it, 0, false) })
        ).execute()
    }

    /** Signs in, then opens the actions of the folder filter on Work from the configuration list. */
    private fun openWorkActions(vararg actions: Pair<String, String>) {
        signIn()
        // Work is the source folder; Archive and Trash are the targets picked in the add and edit
        // tests.
        mailUser("alice@mail.example", "secret", "Work", "Archive", "Trash")
        key = addConfiguration("Mail", "alice@mail.example", "secret")
        folderKey = addFolder(key, "Work")
        for ((name, target) in actions) {
            // Every seeded action gets the patterns news@ and offers, which editingAnAction
            // expects back in that order.
            addAction(name, target, "news@", "offers")
        }
        reloadList()
        // A row of the list shown before the reload folds again when the reload answers: wait for
        // the count that the reload brings.
        waitFor("1")
        // The configuration row is expanded to reveal its folder filters, here Work.
        click("expand")
        waitFor("Work")
        composeRule.onNodeWithText("Work").performClick()
        // The add button's description marks the action list as open, even when the list holds no
        // action.
        waitForDescription("Añadir nueva acción")
    }

    @Test
    fun theActionListShowsAFoldersActionsWhoseSwitchesEnableAndDisableThem() {
        openWorkActions("Newsletters" to "Archive")
        waitFor("Newsletters")
        // With one action the screen has one toggleable, so onNode finds its switch unambiguously.
        val switch = composeRule.onNode(isToggleable())
        // Off matches ignore being set; each click is confirmed by polling the backend before the
        // next assertion.
        switch.assertIsOff().performClick()
        composeRule.waitUntil(StandInsRule.TIMEOUT) { !actions().single().ignore }
        switch.assertIsOn().performClick()
        composeRule.waitUntil(StandInsRule.TIMEOUT) { actions().single().ignore }
        switch.assertIsOff()
    }

    @Test
    fun addingAnActionWithItsPatterns() {
        openWorkActions()
        click("Añadir nueva acción")
        waitFor("Action name")
        // An empty dropdown shows nothing, not "null".
        composeRule.onNodeWithText("null").assertDoesNotExist()
        composeRule.onNodeWithText("Action name").performTextInput("Newsletters")
        openDropdown("Target folder")
        waitFor("Archive")
        // The source folder can't be the target.
        composeRule.onAllNodes(hasText("Work") and isNotEnabled()).fetchSemanticsNodes().single()
        // The first match is clicked because the name can show more than once while the dropdown
        // is open.
        composeRule.onAllNodesWithText("Archive")[0].performClick()
        composeRule.onNodeWithText("Next").performClick()

        addPattern("offers")
        addPattern("news@", "Sender Address", exact = true)
        // Removes the first row, adds one after the rest, then edits that.
        composeRule.onAllNodesWithContentDescription("remove-pattern")[0].performClick()
        composeRule.onNodeWithText("offers").assertDoesNotExist()
        addPattern("spam")
        // The rows are now news@ then spam, so index 1 edits spam into deals, which leaves news@
        // and deals to be saved.
        composeRule.onAllNodesWithContentDescription("edit-pattern")[1].performClick()
        composeRule.onNodeWithText("Pattern").performTextReplacement("deals")
        composeRule.onNodeWithText("Update").performClick()
        // Choosing All is what the assertion below expects to be stored as matchPattern 1.
        openDropdown("Matches")
        composeRule.onNodeWithText("All").performClick()
        openDropdown("Default email field filter")
        composeRule.onAllNodesWithText("Subject")[0].performClick()
        composeRule.onNodeWithText("Next").performClick()

        // The switches of "Create target folder" and "Only read emails"
        composeRule.onAllNodes(isToggleable())[0].performClick()
        composeRule.onAllNodes(isToggleable())[1].performClick()
        composeRule.onNodeWithText("Save").performClick()
        // The list that Save returns to shows the new action.
        waitForDescription("Añadir nueva acción")
        waitFor("Newsletters")
        with(actions().single()) {
            assertEquals(listOf("Newsletters", "Archive", 1), listOf(action, targetFolder, matchPattern))
            assertEquals(listOf(true, true), listOf(createTargetIfNotExists, onlySeen))
            // news@ was given Sender Address and exact, which are expected back as field 3 and
            // true; deals keeps 0 and false.
            assertEquals(listOf(PatternDto("news@", 3, true), PatternDto("deals", 0, false)), patterns)
        }
    }

    @Test
    fun editingAnAction() {
        openWorkActions("Cleanup" to "Archive")
        waitFor("Cleanup")
        composeRule.onNodeWithText("Cleanup").performClick()
        waitFor("Archive")
        composeRule.onNodeWithText("Cleanup").assertExists()
        openDropdown("Target folder")
        waitFor("Trash")
        composeRule.onAllNodesWithText("Trash")[0].performClick()
        composeRule.onNodeWithText("Next").performClick()
        // The patterns step shows both seeded patterns, and Next passes it unchanged.
        waitFor("offers")
        composeRule.onNodeWithText("news@").assertExists()
        composeRule.onNodeWithText("Next").performClick()
        composeRule.onNodeWithText("Save").performClick()
        composeRule.waitUntil(StandInsRule.TIMEOUT) { actions().single().targetFolder == "Trash" }
        assertEquals(listOf("news@", "offers"), actions().single().patterns.map { it.pattern })

        // The seeded action starts switched off; switching it on must clear ignore on the backend.
        composeRule.onAllNodes(isToggleable())[0].assertIsOff().performClick()
        composeRule.waitUntil(StandInsRule.TIMEOUT) { !actions().single().ignore }

        click("Delete")
        waitForDescription("Añadir nueva acción")
        assertTrue(actions().isEmpty())
    }

    /**
     * Opens the pattern form, optionally picks the email field, and turns on the form's single
     * toggle for an exact match. Then it adds the pattern and waits for it to show in the list.
     */
    private fun addPattern(pattern: String, emailField: String? = null, exact: Boolean = false) {
        composeRule.onNodeWithText("Add pattern").performClick()
        composeRule.onNodeWithText("Pattern").performTextInput(pattern)
        if (emailField != null) {
            openDropdown("Email field")
            composeRule.onAllNodesWithText(emailField)[0].performClick()
        }
        if (exact) {
            composeRule.onNode(isToggleable()).performClick()
        }
        composeRule.onNodeWithText("Add").performClick()
        waitFor(pattern)
    }
}
