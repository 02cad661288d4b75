/*
 * Starts Koin once per process from Application.onCreate, registering the helper and UI modules so
 * that later injections, such as those in MainActivity, resolve from them.
 */
package com.example.mailorganizer

import android.app.Application
import com.example.mailorganizer.helper.auth.authModule
import com.example.mailorganizer.helper.http.httpClientModule
import com.example.mailorganizer.helper.navigation.navigationModule
import com.example.mailorganizer.helper.snacbar.snackBarModule
import com.example.mailorganizer.helper.storage.storageModule
import com.example.mailorganizer.helper.themes.themeModule
import com.example.mailorganizer.ui.uiModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MailorganizerApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            // Supplies the application Context to Koin, so module definitions can obtain it
            // through androidContext().
            androidContext(this@MailorganizerApplication)
            modules(
                authModule,
                httpClientModule,
                navigationModule,
                snackBarModule,
                storageModule,
                themeModule,
                uiModule
            )
        }
    }
}
