/*
 * Draws one row of a configuration's folder list from its view model. Every tap and every switch
 * change goes back to that view model, which decides what follows.
 */
package com.example.mailorganizer.ui.configurations

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.ui.utils.AppSwitch
import com.example.mailorganizer.ui.utils.ItemContainer
import com.example.mailorganizer.viewmodel.configuration.ConfigFolderItemViewModel

/**
 * One folder filter of a configuration: a tap opens its actions, the settings button its filter,
 * and the switch enables or disables it.
 */
@Composable
fun ConfigFolderItem(vm: ConfigFolderItemViewModel) {
    // Padded 5 dp at the sides, with the settings button at the start, the switch at the end and
    // the folder text in between.
    ItemContainer(
        modifier = Modifier.padding(horizontal = 5.dp),
        startComponent = {
            IconButton(onClick = { vm.onSettingsClick(vm.item) }) {
                Icon(Icons.Filled.Settings, "Folder settings")
            }
        },
        endComponent = {
            AppSwitch(vm.isEnabled.value, vm::onEnableChange)
        },
        onContentClicked = { vm.onItemClicked(vm.item) },
    ) {
        // Shows the folder name, then the number of actions, for example Actions: 3.
        Text(vm.item.folder)
        Text("Actions: ${vm.item.actionCount}")
    }
}
