/*
 * Hosts the whole app. On creation it initializes storage, registers the sign-in and sign-out
 * result launchers and hands them to the auth helper, then composes a NavHost of every screen.
 * Sign-in is attempted once the provider's configuration has been fetched, and sign-out returns to
 * the splash destination. Each destination first writes its route and arguments into the
 * navigation helper and only then composes its screen, so the screen reads the arguments of its
 * own route. Routes with an optional id choose between adding and updating from whether that id is
 * present.
 */
package com.example.mailorganizer

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.ui.SplashScreen
import com.example.mailorganizer.ui.actions.ActionScreen
import com.example.mailorganizer.ui.configurations.ConfigurationScreen
import com.example.mailorganizer.ui.folders.FolderFilterScreen
import com.example.mailorganizer.ui.settings.AdminSettingsScreen
import com.example.mailorganizer.ui.settings.SettingsScreen
import com.example.mailorganizer.ui.settings.customThemes.CustomThemesScreen
import com.example.mailorganizer.ui.settings.customThemes.EditThemeScreen
import com.example.mailorganizer.ui.theme.MailorganizerTheme
import com.example.mailorganizer.util.ActionType
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class MainActivity : ComponentActivity() {
    /**
     * Both are resolved lazily through Koin on first use, which here is inside onCreate.
     */
    private val auth: IAuthHelper by inject()
    private val nav: INavigationHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialized before the launchers and setContent, so storage is ready before any screen
        // composes.
        get<IStorageHelper>().init(applicationContext)

        // Launchers must be registered while the activity is being created, before it starts. A
        // result without data, as when the browser is closed, becomes an empty Intent, which the
        // auth helper logs as failed and ignores.
        val authLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            auth.handleAuthorizationResponse(it.data ?: Intent())
        }
        val logoutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            auth.handleLogoutResponse(it.data ?: Intent())
        }
        // Begins fetching the provider configuration. Once it arrives, sign-in is attempted with
        // authLauncher, which only launches when nobody is signed in.
        auth.init(logoutLauncher, applicationContext, configuredCallback = {
            auth.attemptAuthorization(authLauncher)
        })
        // After the sign-out the login screen shows again, and signs in anew.
        auth.setLogoutCallback {
            // Pops every destination above splash but keeps splash itself, since inclusive is
            // false.
            nav.controller.popBackStack("splash", false)
        }

        setContent {
            MailorganizerTheme {
                val controller = rememberNavController()
                // rememberNavController keeps one controller across recompositions, so init
                // receives the same instance each time.
                nav.init(controller)
                // Starts at splash, with enter and exit transitions turned off.
                NavHost(
                    controller,
                    "splash",
                    enterTransition = { EnterTransition.None },
                    exitTransition = { ExitTransition.None },
                ) {
                    screen("splash") {
                        nav.setRouteArguments("splash")
                        SplashScreen()
                    }
                    screen("config/list") {
                        nav.setRouteArguments("config/list")
                        ConfigurationScreen()
                    }
                    // Example: config with no key gives a null key and ADD, while config?key=a
                    // gives UPDATE for configuration a.
                    screen("config?key={key}") {
                        val key = it.arg("key")
                        nav.setRouteArguments("config?key={key}", actionFor(key), cConfig = key)
                        ConfigurationScreen()
                    }
                    // The folder id alone decides between adding and updating; the key only names
                    // the configuration it belongs to.
                    screen("folder?key={key},folder={folder}") {
                        val folder = it.arg("folder")
                        nav.setRouteArguments(
                            "folder?key={key},folder={folder}", actionFor(folder),
                            cConfig = it.arg("key"), cFolder = folder
                        )
                        FolderFilterScreen()
                    }
                    // No ActionType is passed here, so this list route keeps the helper's default
                    // for it.
                    screen("action/list?key={key},folder={folder}") {
                        nav.setRouteArguments(
                            "action/list?key={key},folder={folder}",
                            cConfig = it.arg("key"), cFolder = it.arg("folder")
                        )
                        ActionScreen()
                    }
                    screen("action?key={key},folder={folder},action={action}") {
                        val action = it.arg("action")
                        nav.setRouteArguments(
                            "action?key={key},folder={folder},action={action}", actionFor(action),
                            cConfig = it.arg("key"), cFolder = it.arg("folder"), cAction = action
                        )
                        ActionScreen()
                    }
                    screen("settings") {
                        nav.setRouteArguments("settings")
                        SettingsScreen()
                    }
                    screen("settings/admin/imap/list") {
                        nav.setRouteArguments("settings/admin/imap/list")
                        AdminSettingsScreen()
                    }
                    // The server key goes to the helper as imapServerKey, and its presence picks
                    // UPDATE over ADD.
                    screen("settings/admin/imap?server={server}") {
                        val server = it.arg("server")
                        nav.setRouteArguments(
                            "settings/admin/imap?server={server}", actionFor(server),
                            imapServerKey = server
                        )
                        AdminSettingsScreen()
                    }
                    screen("settings/themes/list") {
                        nav.setRouteArguments("settings/themes/list")
                        CustomThemesScreen()
                    }
                    screen("settings/themes?theme={theme}") {
                        // An empty name opens the editor for a new theme.
                        nav.setRouteArguments(
                            "settings/themes?theme={theme}",
                            themeName = it.arg("theme")?.ifEmpty { null }
                        )
                        EditThemeScreen()
                    }
                }
            }
        }
    }

    /**
     * A destination whose {arguments} are optional strings. Its content records the route
     * arguments before the screen composes: the screens' view models read them when created. Only
     * the current destination composes, so a destination that is left never sees the next one's.
     */
    private fun NavGraphBuilder.screen(route: String, content: @Composable (Bundle?) -> Unit) {
        // Collects each {name} in the route; for action?key={key},folder={folder},action={action}
        // these are key, folder and action.
        val names = Regex("\\{(\\w+)\\}").findAll(route).map { it.groupValues[1] }
        composable(
            route,
            arguments = names.map {
                // Every argument is a nullable string defaulting to null, so a route reached
                // without it still matches and arg() then yields null.
                navArgument(it) {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                }
            }.toList()
        ) { entry ->
            if (nav.controller.currentBackStackEntryAsState().value?.id == entry.id) {
                content(entry.arguments)
            }
        }
    }

    /**
     * Null when the bundle is null or holds no such string.
     */
    private fun Bundle?.arg(name: String): String? = this?.getString(name)

    /**
     * Without an id the screen adds, with one it updates.
     */
    private fun actionFor(id: String?) = if (id.isNullOrBlank()) ActionType.ADD else ActionType.UPDATE
}
