/*
 * Renders the settings screen. The entry composable gets its view model from Koin, waits until the
 * view model's loading state is false, and then shows the theme settings followed by a card of
 * action rows. Each row sends both its body click and its trailing icon button to the same view
 * model call, so the two targets behave the same. The admin row is composed only when the view
 * model reports an admin, and the account row starts an activity only when the view model returns
 * an intent.
 */
package com.example.mailorganizer.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.AdminPanelSettings
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.IconItemContainer
import com.example.mailorganizer.ui.utils.ItemContainer
import com.example.mailorganizer.ui.utils.ScreenContainer
import com.example.mailorganizer.viewmodel.settings.SettingsScreenViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The view model defaults to one resolved through Koin, so callers, including the preview, can
 * call this with no arguments.
 */
@Composable
fun SettingsScreen(vm: SettingsScreenViewModel = koinViewModel()) {

    ScreenContainer({ }) {
        // remember keeps the same State object across recompositions, and reading it through the
        // delegate subscribes this scope, so the settings appear once loading turns false.
        val isLoading by remember { vm.isLoadingState }
        // While loading is true the container stays empty rather than showing part of the
        // settings.
        if (!isLoading) {
            ThemeSettings()

            AdditionalSettings(vm)
        }
    }
}

/**
 * Builds a card of navigation and session actions, passing every click to the view model, which
 * decides what each action does.
 */
@Composable
fun AdditionalSettings(vm: SettingsScreenViewModel) {
    Box(
        modifier = Modifier
            .padding(horizontal = 15.dp, vertical = 10.dp)
    ) {
        // An Int passed to RoundedCornerShape means 10 percent of the smaller side, and clip and
        // border use the same shape so their corners match.
        Box(modifier = Modifier
            .clip(RoundedCornerShape(10))
            .background(MaterialTheme.colorScheme.background)
            .border(2.dp, MaterialTheme.colorScheme.background, RoundedCornerShape(10))
            .padding(5.dp)
            .fillMaxWidth()
        ) {
            // The context is read here because composition locals can only be read during
            // composition, not inside the click lambdas that later call startActivity.
            val context = LocalContext.current
            Column(
                modifier = Modifier,
            ) {
                //---------// CUSTOM THEMES //---------//
                //
                // Opens custom themes
                //
                ItemContainer(
                    modifier = Modifier.fillMaxWidth(),
                    { },
                    onContentClicked = { vm.openCustomThemes() },
                    endComponent = {
                        IconButton(onClick = { vm.openCustomThemes() }) { Icon(Icons.Outlined.Palette, null) }
                    }
                ) { Text("Custom themes") }
                //---------// ACCOUNT //---------//
                //
                // Opens the account
                //
                ItemContainer(
                    modifier = Modifier.fillMaxWidth(),
                    { },
                    onContentClicked = {
                        vm.openAccount()?.let { context.startActivity(it) }
                    },
                    endComponent = {
                        IconButton(onClick = { vm.openAccount()?.let { context.startActivity(it) } }) { Icon(Icons.Outlined.AccountCircle, null) }
                    }
                ) { Text("Account") }
                // This is checked during composition, so for non-admins the admin row is left out
                // entirely rather than disabled.
                if (vm.isAdmin) {
                    //---------// ADMIN PANEL //---------//
                    //
                    // Opens admin panel
                    //
                    IconItemContainer(
                        icon = Icons.Outlined.AdminPanelSettings,
                        onContentClicked = vm::onAdminClicked,
                        endComponent = {
                            IconButton(onClick = vm::onAdminClicked) { Icon(Icons.Outlined.Dns, null) }
                        }
                    ) { Text("Admin") }
                }
                //---------// LOGOUT //---------//
                //
                // Logs the user out
                //
                ItemContainer(
                    modifier = Modifier.fillMaxWidth(),
                    { },
                    onContentClicked = { vm.onLogoutClicked() },
                    endComponent = {
                        IconButton(onClick = { vm.onLogoutClicked() }) { Icon(Icons.AutoMirrored.Outlined.Logout, null) }
                    }
                ) { Text("Logout") }
            }
        }
    }
}

/**
 * The preview renders twice, once on the default device and once on a 753 by 1280 dp tablet at 213
 * dpi.
 */
@Preview
@Preview(name = "Tablet", device = "spec:id=reference_tablet,shape=Normal,width=753,height=1280,unit=dp,dpi=213")
@Composable
fun SettingsScreenPreview() {
    // This relies on the default argument, so a Koin definition for the view model must be
    // resolvable when the preview renders.
    AppPreviewWrapper { SettingsScreen() }
}
