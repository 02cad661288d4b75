/*
 * Shows a theme picker as a single padded row holding a dropdown, whose options come from the view
 * model's theme list and whose selection follows its current theme state; a chosen name is passed
 * back to the view model.
 */
package com.example.mailorganizer.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.ui.utils.DropdownSelect
import com.example.mailorganizer.viewmodel.ThemeSettingsViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The view model defaults to one supplied by Koin; callers may pass another instance.
 */
@Composable
fun ThemeSettings(modifier: Modifier = Modifier, vm: ThemeSettingsViewModel = koinViewModel()) {
    // remember keeps the currentTheme state across recompositions, so it is fetched once;
    // reading it through by lets later changes redraw the dropdown.
    val theme by remember { vm.currentTheme }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // The row adds 16 dp on the start and end sides only.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp)
        ) {
            // A null selection is ignored, so setTheme only ever receives a non-null name; the
            // trailing empty lambda fills DropdownSelect's last parameter.
            DropdownSelect(
                data = vm.themes, label = "Theme", selectedData = theme,
                onSelected = { selectedThemeName -> selectedThemeName?.let { vm.setTheme(it) } }
            ) { }
        }
    }
}
