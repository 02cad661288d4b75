/*
 * Renders the configuration screen inside a ScreenContainer and picks add, edit or list content
 * from the view model's route params. The floating add button appears only when the view model
 * allows it, and its clicks go to the view model. A preview wraps the screen in the app's preview
 * wrapper.
 */
package com.example.mailorganizer.ui.configurations

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.example.mailorganizer.ui.configurations.add.AddConfiguration
import com.example.mailorganizer.ui.configurations.edit.EditConfiguration
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.ScreenContainer
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.viewmodel.configuration.ConfigurationScreenViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun ConfigurationScreen(
    vm: ConfigurationScreenViewModel = koinViewModel()
) {
    // Reading params through the delegate makes this composable recompose when params change, so a
    // new action swaps the content below.
    val params by remember { vm.params }

    ScreenContainer(
        floatingActionButton = {
            if (vm.isAddVisible()) {
                FloatingActionButton(
                    onClick = vm::onAddClick,
                    containerColor = MaterialTheme.colorScheme.primary
                ) {
                    // This description is the label screen readers announce for the icon-only
                    // button.
                    Icon(Icons.Filled.Add, contentDescription = "Add")
                }
            }
        }
    ) {
        // The route action decides which configuration view is shown
        when (params.action) {
            ActionType.ADD -> AddConfiguration()

            ActionType.UPDATE -> EditConfiguration()

            else -> MailConfigurationList()
        }
    }
}

@Composable
fun ConfigurationScreenPreview() {
    AppPreviewWrapper {
        // The view model comes from the default koinViewModel() argument.
        ConfigurationScreen()
    }
}
