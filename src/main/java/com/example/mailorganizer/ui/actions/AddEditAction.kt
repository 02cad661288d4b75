/*
 * Builds a three-step Compose wizard for creating or editing a mail action, with all form state
 * held in AddActionViewModel. AddEditAction assembles three pages (name and target folder, match
 * patterns and filters, advanced switches) and passes them to StepperContainer along with the
 * loading flag. Each input reads a Compose state object from the view model and writes changes
 * back through a view model property. In edit mode a delete button and an enable switch are shown
 * above the stepper, and the view model's init is started from a composition effect.
 */
package com.example.mailorganizer.ui.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.helper.http.dto.action.MatchPattern
import com.example.mailorganizer.ui.actions.patterns.PatternsListCard
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.AppSwitch
import com.example.mailorganizer.ui.utils.DropdownSelect
import com.example.mailorganizer.ui.utils.ItemContainer
import com.example.mailorganizer.ui.utils.PageItem
import com.example.mailorganizer.ui.utils.StepperContainer
import com.example.mailorganizer.viewmodel.actions.AddActionViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun AddEditAction(vm: AddActionViewModel = koinViewModel()) {
    // Remembering the state object keeps one State instance across recompositions, and the by
    // delegate reads its value, so changes in the view model recompose this screen.
    val isLoading by remember { vm.isLoadingState }
    // Local to this screen and starts false; it becomes true only when PatternsListCard reports a
    // non-empty list through its callback, and turns false again if the list it reports is empty.
    var canNextPattern by remember { mutableStateOf(false) }
    // The header row is composed only while the view model reports editing.
    if (vm.isEditing) {
        Column {
            Row(
                Modifier.padding(15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                val isEnabled by remember { vm.isEnabledState }
                FloatingActionButton(
                    onClick = vm::delete,
                    containerColor = MaterialTheme.colorScheme.errorContainer,
                    contentColor = MaterialTheme.colorScheme.onErrorContainer
                ) {
                    Row(Modifier.padding(horizontal = 10.dp)) {
                        Icon(Icons.Filled.Delete, "Delete", tint = Color.Unspecified)
                        Text(
                            "Delete",
                            Modifier.padding(start = 8.dp)
                        )
                    }
                }
                // Takes the width left between the delete button and the switch.
                Spacer(Modifier.weight(1f))
                AppSwitch(checked = isEnabled, onCheckedChange = vm::onEnableChange)
            }
        }
    }
    // The first page's condition needs a non-blank name and a chosen folder, so a name of "   "
    // keeps it false even when a folder is selected.
    val items = listOf(
        PageItem({ NameAndTargetInput(vm) }).withNext(enabled = {
            vm.actionName.isNotBlank() && vm.targetFolder != null
        }),
        PageItem({
            Column {
                val selectedMatch by remember { vm.selectedMatchPatternState }
                val selectedEmailField by remember { vm.emailFieldState }
                // The callback stores the list in the view model and also sets the second page's
                // next condition.
                PatternsListCard(
                    vm.currentState.patterns,
                    { vm.patterns = it; canNextPattern = it.isNotEmpty() },
                    selectedEmailField,
                    Modifier.padding(horizontal = 5.dp, vertical = 15.dp)
                )
                // MatchPattern.entries offers every constant of the enum as a choice.
                DropdownSelect(
                    MatchPattern.entries, "Matches",
                    Modifier.padding(5.dp), selectedMatch,
                    onSelected = { vm.selectedMatchPattern = it },
                    leadingSelectedElement = { Icon(Icons.Default.Search, null) }
                )
                DropdownSelect(
                    vm.emailFields, "Default email field filter",
                    Modifier.padding(5.dp), selectedEmailField,
                    onSelected = { vm.emailField = it },
                    leadingSelectedElement = { Icon(Icons.Default.Email, null) }
                )
            }
        }).withNext(enabled = { canNextPattern }),
        PageItem({ AdvancedActionSettings(vm) }).withNext(
            onNext = { vm.onSubmit() },
            content = { Text("Save") }
        )
    )

    StepperContainer(
        pages = items,
        isLoading = isLoading
    )
    // With Unit as its key, the block runs when the screen enters composition and not on later
    // recompositions; onDispose is required to finish a DisposableEffect block.
    DisposableEffect(Unit) {
        vm.init()
        onDispose { }
    }
}

@Preview
@Composable
fun AddEditActionPreview() = AppPreviewWrapper {
    // Uses the default argument, so the view model comes from koinViewModel().
    AddEditAction()
}

@Composable
fun NameAndTargetInput(vm: AddActionViewModel) {
    val name by remember { vm.actionNameState }
    val targetFolder by remember { vm.targetFolderState }
    // collectAsState recomposes this input whenever the flow emits, and the dropdown takes its
    // folder list from the collected value.
    val folders by vm.foldersState.collectAsState()
    Column {
        OutlinedTextField(
            value = name,
            onValueChange = { vm.actionName = it },
            Modifier.padding(15.dp).fillMaxWidth(),
            label = { Text("Action name") }
        )
        DropdownSelect(
            data = folders.value,
            label = "Target folder",
            Modifier.padding(15.dp), targetFolder,
            onSelected = { vm.targetFolder = it },
            leadingSelectedElement = { Icon(Icons.Default.List, null) },
            itemEnabled = { it.isEnabled }
        )
    }
}

@Composable
fun AdvancedActionSettings(vm: AddActionViewModel) {
    // Both switches show view model state and write toggles straight back to it, so nothing is
    // kept locally here.
    val createTarget by remember { vm.createTargetState }
    val onlyRead by remember { vm.onlyReadState }
    OutlinedCard {
        ItemContainer(endComponent = {
            AppSwitch(checked = createTarget, onCheckedChange = { vm.createTarget = it })
        }) {
            Text("Create target folder")
        }
        ItemContainer(endComponent = {
            AppSwitch(checked = onlyRead, onCheckedChange = { vm.onlyRead = it })
        }) {
            Text("Only read emails")
        }
    }
}
