/*
 * Checks themes through the Settings screens, reading the activity window's status bar colour as
 * the sign of the active theme. A chosen theme must apply at once and again after a restart made
 * by stopping Koin, calling the Application's onCreate, repointing Koin properties and launching a
 * new MainActivity. Custom themes made from a blank form or copied from a built-in one must be
 * saved, leave the built-in one unchanged, and be offered for choice.
 */
package com.example.mailorganizer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.mailorganizer.helper.themes.IThemeHelper
import com.example.mailorganizer.helper.themes.ThemeColors
import com.example.mailorganizer.ui.theme.dark
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeTest : AppTest() {
    private fun chooseTheme(name: String) {
        openDropdown("Theme")
        composeRule.onAllNodesWithText(name)[0].performClick()
    }

    /**
     * The status bar colour is what the asserts compare with the theme's colours.
     */
    private fun statusBarColor() = composeRule.activity.window.statusBarColor

    @Test
    fun aChosenThemeAppliesAtOnceAndStaysAfterARestart() {
        signIn()
        click("Settings")
        waitFor("Theme")
        chooseTheme("Dark")
        composeRule.waitForIdle()
        // Dark's primaryColor as an ARGB int, the form that statusBarColor returns.
        assertEquals(ThemeColors.Dark.primaryColor.toArgb(), statusBarColor())

        // The app starts anew: a new Koin with new helpers, and a new MainActivity.
        stopKoin()
        // onCreate is called by hand on the existing Application to start a fresh Koin; its
        // properties are then set again.
        ApplicationProvider.getApplicationContext<MailorganizerApplication>().onCreate()
        standIns.pointAppAtStandIns()
        // use closes the scenario at the end, so the second activity is destroyed before the test
        // ends.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            composeRule.waitForIdle()
            scenario.onActivity { assertEquals(ThemeColors.Dark.primaryColor.toArgb(), it.window.statusBarColor) }
        }
    }

    @Test
    fun customThemesAreMadeFromANewOneOrFromABuiltInOneAndOffered() {
        signIn()
        click("Settings")
        waitFor("Custom themes")
        composeRule.onNodeWithText("Custom themes").performClick()
        waitFor("Dark")

        clickUnlabelled()
        composeRule.onNodeWithText("Name").performTextReplacement("Ocean")
        // The pairs are Primary, Secondary and Warning, each with its foreground and background.
        composeRule.onAllNodesWithText("Background")[0].performTextReplacement("003366")
        composeRule.onAllNodesWithText("Background")[1].performTextReplacement("336699")
        composeRule.onNodeWithText("Save").performScrollTo().performClick()
        waitFor("Ocean")

        // A built-in theme opens with its own colours and is saved as a new one.
        composeRule.onNodeWithText("Dark").performClick()
        // 141414 shows as one of Dark's colour fields, so the form was loaded with the built-in
        // values.
        waitFor("141414")
        // The Name field holds Dark; renaming it and saving makes a new theme Dusk.
        composeRule.onNodeWithText("Dark").performTextReplacement("Dusk")
        composeRule.onAllNodesWithText("141414")[0].performTextReplacement("222222")
        composeRule.onNodeWithText("Save").performScrollTo().performClick()
        waitFor("Dusk")
        // The built-in Dark keeps its name and its background, the ui.theme dark colour.
        assertEquals(listOf("Dark", dark), listOf(ThemeColors.Dark.themeName, ThemeColors.Dark.backgroundColor))
        // Reads the saved themes from the app's IThemeHelper rather than from the screen.
        val themes = client<IThemeHelper>()
        assertEquals(Color(0xFF003366), themes.getTheme("Ocean").backgroundColor)
        assertEquals(Color(0xFF222222), themes.getTheme("Dusk").backgroundColor)

        composeRule.onNodeWithText("Ocean").performClick()
        waitFor("003366")
        click("Back")
        waitFor("Dusk")
        click("Back")
        waitFor("Theme")
        chooseTheme("Ocean")
        composeRule.waitForIdle()
        // The status bar shows 336699, the value typed into the second Background field.
        assertEquals(Color(0xFF336699).toArgb(), statusBarColor())
    }
}
