/*
 * Shows the actions screen, switching between an action list and an add/edit form according to the
 * action mode held in the view model's params. The view model comes from Koin, and its onAddClick
 * is the floating button's handler. Two previews render the screen in light and dark themes.
 */
package com.example.mailorganizer.ui.actions

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.ScreenContainer
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.viewmodel.actions.ActionScreenViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun ActionScreen(
    vm: ActionScreenViewModel = koinViewModel()
) {

    // Keeps the same params holder across recompositions, and the current mode is read from its
    // value each time the screen composes.
    val state = remember { vm.params }

    ScreenContainer(
        floatingActionButton = {
            // The add button is only offered while no action is being added or edited
            if (state.value.action == ActionType.NONE) {
                FloatingActionButton(
                    onClick = vm::onAddClick,
                    containerColor = MaterialTheme.colorScheme.primary, // fondo
                    contentColor = MaterialTheme.colorScheme.onPrimary // icono
                ) {
                    Icon(
                        imageVector = Icons.Filled.Add,
                        contentDescription = "Añadir nueva acción"
                    )
                }
            }
        }
    ) {
        // ADD and UPDATE show the same form, while NONE and any other mode fall back to the list.
        when (state.value.action) {
            ActionType.ADD -> {
                AddEditAction()
            }

            ActionType.UPDATE -> {
                AddEditAction()
            }

            else -> ActionList()
        }
    }
}

@Preview
@Composable
fun ActionScreenPreviewLight() {
    AppPreviewWrapper {
        ActionScreen()
    }
}

@Preview
@Composable
fun ActionScreenPreviewDark() {
    // Same as the light preview but with darkTheme set.
    AppPreviewWrapper(
        darkTheme = true
    ) {
        ActionScreen()
    }
}
