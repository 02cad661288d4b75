/*
 * Drives the folder filter screens of one mail configuration under Robolectric and checks each
 * change by reading the stored filters back through IConfigurationFolderClient. Every test starts
 * from expandedConfiguration, which makes a mail user with the given IMAP folders, adds one
 * configuration with a filter on Work, and opens that configuration's row. UI actions and server
 * requests finish later than the calls that start them, so every check waits with waitFor or
 * waitUntil up to StandInsRule.TIMEOUT instead of asserting at once.
 */
package com.example.mailorganizer

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.mailorganizer.helper.http.dto.folder.OutgoingFolderDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationFolderClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FolderFilterTest : AppTest() {
    private val email = "alice@mail.example"

    /**
     * Reads the configuration's folder filters with a blocking execute(); the !! makes a null body
     * throw here rather than later inside a waitUntil lambda.
     */
    private fun folders(key: String) = client<IConfigurationFolderClient>().getFolders(key).execute().body()!!

    /**
     * Fetches one filter by configuration key and filter key; the tests use it for fields such as
     * onlySeen, elementsToFetch and emailField.
     */
    private fun folder(key: String, folder: String) =
        client<IConfigurationFolderClient>().getFolder(key, folder).execute().body()!!

    /** Signs in and expands the configuration of a mail account with these folders. */
    private fun expandedConfiguration(vararg mailFolders: String): String {
        signIn()
        mailUser(email, "secret", *mailFolders)
        val key = addConfiguration("Mail", email, "secret")
        // One filter on Work, so the reloaded list shows the folder count 1 that the wait below
        // looks for.
        addFolder(key, "Work")
        reloadList()
        // A row of the list shown before the reload folds again when the reload answers: wait for
        // the count that the reload brings.
        waitFor("1")
        click("expand")
        // Actions: 0 appears only once the expanded row has loaded the Work filter, so each test
        // starts from a settled screen.
        waitFor("Actions: 0")
        return key
    }

    @Test
    fun expandingAConfigurationShowsItsFolderFiltersWhoseSwitchesEnableAndDisableThem() {
        val key = expandedConfiguration("Work")
        composeRule.onNodeWithText("Work").assertExists()
        // Index 1 picks the Work filter's switch, the second toggleable node on screen.
        val switch = composeRule.onAllNodes(isToggleable())[1]
        switch.assertIsOn().performClick()
        // Polls the stored filter, so the check covers the request that the click sends and not
        // only the switch's look.
        composeRule.waitUntil(StandInsRule.TIMEOUT) { folders(key).single().ignore }
        switch.performClick()
        composeRule.waitUntil(StandInsRule.TIMEOUT) { !folders(key).single().ignore }
    }

    @Test
    fun addingAFolderFilterOnAFolderOfTheMailAccount() {
        // Two mail folders, so the source dropdown offers Receipts besides Work.
        val key = expandedConfiguration("Work", "Receipts")
        // The row with the plus icon
        clickUnlabelled()
        waitFor("Source Folder")
        openDropdown("Source Folder")
        waitFor("Receipts")
        // Work has a filter already.
        composeRule.waitUntil(StandInsRule.TIMEOUT) {
            // The dropdown shows Work but disabled, so the form can't make a second filter on it.
            composeRule.onAllNodes(hasText("Work") and isNotEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onAllNodesWithText("Receipts")[0].performClick()
        openDropdown("Filter by")
        composeRule.onAllNodesWithText("Subject")[0].performClick()
        // The switches of "Sort only read mails" and "Create folder if it does not exist"
        composeRule.onAllNodes(isToggleable())[0].performClick()
        composeRule.onAllNodes(isToggleable())[1].performClick()
        // A text that is not a number makes Submit show a message instead of sending; the field is
        // then found by its typed text and replaced with 25.
        composeRule.onNodeWithText("Elements to fetch").performTextInput("many")
        composeRule.onNodeWithText("Submit").performClick()
        waitFor("Elements to fetch must be a number")
        composeRule.onNodeWithText("many").performTextReplacement("25")
        composeRule.onNodeWithText("Submit").performClick()
        // The list counts two folder filters now.
        waitFor("2")
        // The row is expanded again so that the new filter shows in the list.
        click("expand")
        waitFor("Receipts")
        val added = folders(key).single { it.folder == "Receipts" }
        with(folder(key, added.key)) {
            // Both switches on, the 25 typed after the rejected input, and emailField 1 for
            // Subject chosen under Filter by.
            assertEquals(listOf(true, true, 25, 1), listOf(onlySeen, createTargetIfNotExists, elementsToFetch, emailField))
        }
    }

    @Test
    fun aFolderTreeThatCantBeReadShowsItsErrorAndEndsLoading() {
        expandedConfiguration("Work")
        // A changed password makes the IMAP login for this user fail, so the folder tree that the
        // plus row loads can't be read.
        standIns.mail.userManager.getUser(email).password = "changed"
        clickUnlabelled()
        waitFor("The IMAP server can't be read", substring = true)
        // No node may still carry progress-bar semantics, so the error has to end the loading
        // indicator.
        composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).assertCountEquals(0)
    }

    /**
     * h400dp makes the screen 400dp tall, short enough that Submit lies below the visible part of
     * the form.
     */
    @Test
    @Config(qualifiers = "h400dp")
    fun theFilterFormScrollsOnAShortScreen() {
        expandedConfiguration("Work")
        click("Folder settings")
        waitFor("Manage folder")
        // performScrollTo needs Submit to be inside a scrollable container, and assertIsDisplayed
        // then checks it is really visible.
        composeRule.onNodeWithText("Submit").performScrollTo().assertIsDisplayed()
    }

    @Test
    fun editingAFolderFilter() {
        val key = expandedConfiguration("Work")
        val folderKey = folders(key).single().key
        // The filter is changed through the API first, so the form must show the server's values:
        // 30, and the 2 that it shows as Sender name.
        client<IConfigurationFolderClient>().updateFolder(
            key, folderKey, OutgoingFolderDto("Work", false, true, false, 30, false, 2)
        ).execute()
        click("Folder settings")
        waitFor("30")
        composeRule.onNodeWithText("Sender name").assertExists()
        composeRule.onNodeWithText("30").performTextReplacement("40")
        composeRule.onNodeWithText("Submit").performClick()
        waitFor("Updated Folder Filter")
        assertEquals(40, folder(key, folderKey).elementsToFetch)
        // onlySeen stays true, so submitting the form keeps the fields that were not edited.
        assertEquals(true, folder(key, folderKey).onlySeen)

        // On this screen the first switch is the filter's own; turning it off sets ignore on the
        // server.
        composeRule.onAllNodes(isToggleable())[0].assertIsOn().performClick()
        composeRule.waitUntil(StandInsRule.TIMEOUT) { folder(key, folderKey).ignore }

        // Manage folder opens the filter's actions, recognised by the add-action button's content
        // description; Back returns to the filter form.
        composeRule.onNodeWithText("Manage folder").performClick()
        waitForDescription("Añadir nueva acción")
        click("Back")
        waitFor("Manage folder")
        // Deleting leads back to the configuration list, where the Mail row shows, and removes the
        // filter from the server.
        click("Delete folder")
        waitFor("Mail")
        composeRule.waitUntil(StandInsRule.TIMEOUT) { folders(key).isEmpty() }
    }
}
