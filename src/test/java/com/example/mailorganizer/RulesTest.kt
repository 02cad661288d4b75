/*
 * Checks two pieces of logic without the app's screens: ThemeHelper keeping custom themes in
 * StorageHelper, and FolderSelectViewModel.fromApiData turning flat IMAP paths into labelled,
 * indented entries that are enabled or not. StopKoinRule stops Koin after each test.
 */
package com.example.mailorganizer

import androidx.compose.ui.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.example.mailorganizer.helper.http.dto.imap.ImapServerFoldersDto
import com.example.mailorganizer.helper.storage.StorageHelper
import com.example.mailorganizer.helper.themes.ThemeColors
import com.example.mailorganizer.helper.themes.ThemeHelper
import com.example.mailorganizer.viewmodel.folder.FolderSelectViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules that the jobs rest on, apart from the screens.
 */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @get:Rule
    val stopKoin = StopKoinRule()

    @Test
    fun customThemesAreKeptInStorageAndUnknownNamesFallBackToLight() {
        // Both ThemeHelpers share this one StorageHelper, so the second can only know Ocean if the
        // first wrote it there.
        val storage = StorageHelper().apply { init(ApplicationProvider.getApplicationContext()) }
        ThemeHelper(storage).apply {
            init()
            // With null as the first argument the theme is added as a new one, as the name list
            // below shows.
            editTheme(null, ThemeColors.Light.copy(themeName = "Ocean", backgroundColor = Color(0xFF003366)))
            setActiveTheme("Ocean")
        }
        // Read anew from storage, as after a restart.
        val themes = ThemeHelper(storage).apply { init() }
        assertEquals(listOf("Light", "Dark", "Ocean"), themes.getAllThemeNames())
        assertEquals(Color(0xFF003366), themes.currentTheme.backgroundColor)
        // An unknown name gives Light rather than null or an exception.
        assertEquals(ThemeColors.Light, themes.getTheme("Unknown"))
        assertEquals(ThemeColors.Dark, themes.getTheme("Dark"))
    }

    @Test
    fun imapFoldersAreNamedAndIndentedByTheirPathAndFilteredOnes() {
        // The predicate sets isEnabled, so INBOX is disabled and INBOX/Work/Old enabled; split on
        // /, that path is labelled by its last segment, Old, and two separators deep gives level
        // 20 against 0 for INBOX.
        val folders = FolderSelectViewModel.fromApiData(ImapServerFoldersDto(listOf("INBOX", "INBOX/Work/Old"), "/")) {
            it != "INBOX"
        }
        assertEquals(listOf("INBOX", "Old"), folders.map { it.label })
        assertEquals(listOf(0, 20), folders.map { it.level })
        assertEquals(listOf(false, true), folders.map { it.isEnabled })
    }
}
