/*
 * Shows the theme editor: a name field, one ThemeColorPairView per colour pair and a Save button,
 * all bound to EditThemeViewModel. Edits go straight into the view model, and Save hands the
 * edited state to saveTheme.
 */
package com.example.mailorganizer.ui.settings.customThemes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.ui.utils.ScreenContainer
import com.example.mailorganizer.viewmodel.settings.EditThemeViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Edits a theme's name and its three colour pairs; Save stores it.
 */
@Composable
fun EditThemeScreen(vm: EditThemeViewModel = koinViewModel()) {
    // The theme is loaded before its colour pairs compose, once each time the screen enters
    // composition.
    remember { vm.init() }
    ScreenContainer {
        // The column scrolls, so the Save button stays reachable when the pairs grow taller than
        // the screen.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // remember keeps the first state object read from the view model, and the delegate
            // recomposes the field whenever that state changes.
            val themeName by remember { vm.themeNameState }
            OutlinedTextField(
                value = themeName,
                onValueChange = { vm.themeName = it },
                modifier = Modifier
                    .padding(15.dp)
                    .fillMaxWidth(),
                label = { Text("Name") },
                singleLine = true
            )
            // Each entry is split into its title and its pair, and the pairs are drawn in
            // iteration order.
            for ((title, pair) in vm.themeColorPairs) {
                ThemeColorPairView(title, pair)
            }
            Button(onClick = vm::saveTheme, modifier = Modifier.padding(15.dp)) {
                Text("Save")
            }
        }
    }
}

