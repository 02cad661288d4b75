/*
 * Renders the admin settings screen, choosing between the IMAP server list and the add or edit
 * form from the view model's current action. A floating add button appears only while the action
 * is NONE and forwards its click to the view model. Both slots read params.value, so a change of
 * action redraws the screen.
 */
package com.example.mailorganizer.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.example.mailorganizer.R
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.ScreenContainer
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.viewmodel.settings.AdminSettingsScreenViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun AdminSettingsScreen(vm: AdminSettingsScreenViewModel = koinViewModel()) {
    // remember keeps one params reference across recompositions; the action is still read through
    // params.value each time.
    val params = remember { vm.params }

    ScreenContainer(
        floatingActionButton = {
            if (params.value.action == ActionType.NONE)
                FloatingActionButton(
                    onClick = { vm.onAddImapServerClick() },
                    containerColor = MaterialTheme.colorScheme.errorContainer,
                    contentColor = MaterialTheme.colorScheme.onErrorContainer
                ) {
                    // The button text string doubles as the icon's content description for
                    // accessibility.
                    Icon(Icons.Filled.Add, stringResource(R.string.button_text_add))
                }
        },
        content = {
            when (params.value.action) {
                // ADD and UPDATE show the same form, and the mode is not passed to it here.
                ActionType.ADD -> AddEditImapServer()
                ActionType.UPDATE -> AddEditImapServer()
                else -> ImapServerList()
            }
        }
    )
}

@Composable
@Preview(
    name = "Main - Light",
    showBackground = true
)
fun AdminSettingsScreenPreview() {
    // The preview relies on the default koinViewModel() argument, so Koin must supply the view
    // model.
    AppPreviewWrapper { AdminSettingsScreen() }
}
