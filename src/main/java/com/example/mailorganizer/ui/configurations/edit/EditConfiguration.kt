/*
 * Renders the screen for editing one saved mail configuration, using an EditConfigurationViewModel
 * that Koin supplies unless a caller passes one. Each field reads its state from the view model
 * and each user action calls a view model method, so the composable holds no state of its own.
 * Data is loaded once by loadData when the screen enters composition. The switch, display name and
 * user card then recompose as those view model states change, while the mail server is shown but
 * cannot be edited.
 */
package com.example.mailorganizer.ui.configurations.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.ui.configurations.ImapUserCard
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.AppSwitch
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.viewmodel.configuration.EditConfigurationViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun EditConfiguration(
    modifier: Modifier = Modifier,
    vm: EditConfigurationViewModel = koinViewModel(),
) {
    // The outer column stacks three blocks from top to bottom: the delete and enable row, the name
    // and server fields, and the user card.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Built from the caller's modifier, so whatever the caller passes is applied again to each
        // inner block, on top of the outer column.
        val rowModifier = modifier.fillMaxWidth()
        Column(
            modifier = rowModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = rowModifier.padding(15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The state holder is remembered once. Reading .value below keeps the switch in step
                // with the view model.
                val isEnabled = remember { vm.isEnabled }
                // The click calls delete directly, with no confirmation step in this composable.
                FloatingActionButton(
                    onClick = { vm.delete() },
                    containerColor = MaterialTheme.colorScheme.errorContainer,
                    contentColor = MaterialTheme.colorScheme.onErrorContainer,
                ) {
                    Icon(Icons.Filled.Delete, "Delete configuration setting")
                }
                // The weighted spacer takes all free width in the row, which pushes the switch to
                // the far end, opposite the delete button.
                Spacer(modifier = modifier.weight(1f))
                AppSwitch(
                    checked = isEnabled.value,
                    onCheckedChange = vm::onEnableChange,
                )
            }
        }
        Column(
            modifier = rowModifier.padding(5.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val displayName = remember { vm.displayName }
            // Each keystroke goes to onDisplayNameChanged, while onUpdateDisplayName runs only
            // when the keyboard's Done action is pressed, so typing alone never triggers the
            // update call.
            OutlinedTextField(
                value = displayName.value,
                onValueChange = vm::onDisplayNameChanged,
                modifier = rowModifier.padding(horizontal = 15.dp, vertical = 0.dp),
                readOnly = false,
                label = {
                    Text("Display name")
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = { vm.onUpdateDisplayName() }
                )
            )
            OutlinedTextField(
                value = vm.server.value,
                onValueChange = {
                    // Don't update configuration server in edit configuration
                },
                modifier = rowModifier.padding(horizontal = 15.dp, vertical = 10.dp),
                readOnly = true,
                label = {
                    Text("Mail server")
                }
            )
        }
        val user = remember { vm.user }
        // The card is shown in update mode, and its update click is routed to onUpdateUser.
        ImapUserCard(
            user = user.value,
            actionType = ActionType.UPDATE,
            onUpdateClick = vm::onUpdateUser,
            modifier = rowModifier.padding(horizontal = 15.dp, vertical = 0.dp)
        )
    }

    // Keyed on Unit, so loadData runs once when the screen enters composition and not on later
    // recompositions. Nothing needs releasing on exit, hence the empty onDispose.
    DisposableEffect(Unit) {
        vm.loadData()
        onDispose { }
    }
}

@Preview(
    device = "id:pixel_6_pro",
    showBackground = true,
    showSystemUi = true,
    name = "Configurations page",
    locale = "en-rUS",
)
/**
 * Shows the screen inside AppPreviewWrapper with the default Koin-provided view model.
 */
@Composable
fun EditConfigurationPreview() {
    AppPreviewWrapper {
        EditConfiguration()
    }
}
