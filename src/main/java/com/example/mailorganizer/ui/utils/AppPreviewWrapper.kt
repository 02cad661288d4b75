/*
 * Wraps preview content first in a Koin context built from the mock modules plus uiModule, and
 * then in the app theme.
 */
package com.example.mailorganizer.ui.utils

import androidx.compose.runtime.Composable
import com.example.mailorganizer.helper.auth.mockAuthModule
import com.example.mailorganizer.helper.http.mockHttpClientModule
import com.example.mailorganizer.helper.navigation.mockNavigationModule
import com.example.mailorganizer.helper.snacbar.mockSnackBarModule
import com.example.mailorganizer.helper.storage.mockStorageModule
import com.example.mailorganizer.helper.themes.mockThemeModule
import com.example.mailorganizer.ui.theme.MailorganizerTheme
import com.example.mailorganizer.ui.uiModule
import org.koin.compose.KoinApplicationPreview

/**
 * Renders a preview with its own Koin context of the mock modules, so no network or storage is
 * touched, inside the app's theme.
 */
@Composable
fun AppPreviewWrapper(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    // KoinApplicationPreview gives the preview its own Koin application rather than the app's
    // started one, so lookups inside it resolve from these modules.
    KoinApplicationPreview(application = {
        modules(
            mockAuthModule,
            mockHttpClientModule,
            mockNavigationModule,
            mockSnackBarModule,
            mockStorageModule,
            mockThemeModule,
            uiModule
        )
    }) {
        // The theme sits inside the Koin block, so the theme and the content both resolve from the
        // modules above.
        MailorganizerTheme(dark = darkTheme) {
            content()
        }
    }
}
