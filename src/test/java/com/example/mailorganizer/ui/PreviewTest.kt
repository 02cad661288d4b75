/*
 * Renders three Preview composables in a plain compose rule, without the app's activity, and
 * checks that each shows its sample data.
 */
package com.example.mailorganizer.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.example.mailorganizer.StopKoinRule
import com.example.mailorganizer.ui.configurations.ConfigurationListItemPreview
import com.example.mailorganizer.ui.folders.FolderFilterPreview
import com.example.mailorganizer.ui.settings.SettingsScreenPreview
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreviewTest {
    /**
     * Order 0 makes StopKoinRule the outer rule, so Koin is stopped only after the compose rule
     * has torn down its content.
     */
    @get:Rule(order = 0)
    val stopKoin = StopKoinRule()

    @get:Rule(order = 1)
    val composeRule = createComposeRule()

    @Test
    fun configurationListItemPreviewShowsTheSample() {
        composeRule.setContent { ConfigurationListItemPreview() }
        composeRule.onNodeWithText("Display name").assertIsDisplayed()
        composeRule.onNodeWithText("2").assertIsDisplayed()
    }

    @Test
    fun settingsScreenPreviewShowsEveryRowForTheMockAdmin() {
        composeRule.setContent { SettingsScreenPreview() }
        // Admin shows too, so the preview's user is an admin.
        for (row in listOf("Theme", "Custom themes", "Account", "Admin", "Logout")) {
            composeRule.onNodeWithText(row).assertIsDisplayed()
        }
    }

    @Test
    fun folderFilterPreviewLoadsTheMockFilterOnItsSourceFolder() {
        composeRule.setContent { FolderFilterPreview() }
        // INBOX is the source folder of the mock filter.
        composeRule.onNodeWithText("INBOX").assertIsDisplayed()
    }
}
