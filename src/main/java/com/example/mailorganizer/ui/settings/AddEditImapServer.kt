/*
 * Shows a form for adding or editing an IMAP server entry, backed by AddEditImapServerViewModel.
 * The composable reads the view model's state holders. It shows a spinner while loading, and
 * otherwise a scrolling card with label, description, a visibility toggle, server input and tags,
 * followed by an Add/Update button. Every edit writes straight back into the view model's state,
 * so the view model's values always hold the form contents. A DisposableEffect calls vm.init()
 * when the screen first enters composition.
 */
package com.example.mailorganizer.ui.settings

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.ui.configurations.add.CustomImapServerInput
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.ItemContainer
import com.example.mailorganizer.viewmodel.settings.AddEditImapServerViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun AddEditImapServer(
    vm: AddEditImapServerViewModel = koinViewModel()
) {
    // The view model's own state objects are remembered, so each .value read below subscribes this
    // composable to changes written through vm.*State in the callbacks.
    val isLoading = remember { vm.isLoadingState }
    val label = remember { vm.labelState }
    val description = remember { vm.descriptionState }
    val serverInput = remember { vm.serverInputState }
    val visible = remember { vm.visibleState }
    val scrollState = rememberScrollState()
    // Shared base modifier; children that chain .padding onto it get the 5dp padding plus their
    // own extra padding.
    val mod = Modifier
        .fillMaxWidth()
        .padding(5.dp)
    // While loading, only the spinner is composed and the whole form is hidden.
    if (isLoading.value) {
        CircularProgressIndicator()
    } else {
        // The scroll position is held in scrollState and passed to the vertical scroll modifier.
        Column(
            modifier = mod
                .verticalScroll(
                    // Scroll state: describes the scroll position
                    state = scrollState
                )
                .padding(5.dp)
        ) {
            OutlinedCard {
                Column(
                    modifier = mod,
                ) {

                    // Each keystroke marks the form dirty and recomputes requiredMissing. The
                    // error outline uses isBlank but requiredMissing uses isEmpty, so a label of "
                    // " shows an error while requiredMissing stays false.
                    OutlinedTextField(value = label.value, onValueChange = {
                        vm.labelState.value = it
                        vm.isDirtyState.value = true
                        vm.requiredMissingState.value = vm.labelState.value.isEmpty()
                    },
                        modifier = mod.padding(start = 10.dp, end = 10.dp, bottom = 0.dp, top = 0.dp),
                        label = { Text("Label") },
                        isError = label.value.isBlank(),
                        singleLine = true
                    )
                    // Editing the description recomputes requiredMissing from the label only and
                    // does not touch isDirtyState.
                    OutlinedTextField(value = description.value, onValueChange = {
                        vm.descriptionState.value = it
                        vm.requiredMissingState.value = vm.labelState.value.isEmpty()
                    },
                        modifier = mod.padding(start = 10.dp, end = 10.dp, bottom = 10.dp, top = 0.dp),
                        label = { Text("Description") },
                        minLines = 2,
                    )
                    ItemContainer(
                        modifier = mod.padding(start = 10.dp, end = 10.dp, bottom = 10.dp, top = 0.dp),
                        content = { Text("Visible") },
                        endComponent = {
                                   Row(horizontalArrangement = Arrangement.End ){
                                       // The toggle only writes visibleState; the arrow icon and
                                       // its tint below both derive from that value.
                                       IconToggleButton(
                                           checked = visible.value,
                                           onCheckedChange = {
                                               vm.visibleState.value = it
                                           }
                                       ) {
                                           // The tint animates between the two colours each time
                                           // visibility flips instead of switching instantly.
                                           val tint by animateColorAsState(
                                               if (visible.value) {
                                                   Color(0xFF1DB954)
                                               } else Color(0xFF9AA0A6),
                                               label = "tint",
                                           )
                                           Icon(
                                               if (visible.value) {
                                                   Icons.Default.KeyboardArrowUp
                                               } else
                                                   Icons.Default.KeyboardArrowDown
                                               , null, tint = tint)
                                       }
                                   }
                        },
                    )

                }
                HorizontalDivider(modifier = Modifier.padding(start = 15.dp, top = 0.dp, bottom = 5.dp, end = 15.dp))
                Column(
                    modifier = mod,
                ) {
                    // The current server input is passed down, and each value the child reports
                    // replaces serverInputState wholesale.
                    CustomImapServerInput(serverInput.value, {
                        vm.serverInputState.value = it
                    })
                }
                HorizontalDivider(modifier = Modifier.padding(start = 15.dp, top = 0.dp, bottom = 0.dp, end = 15.dp))
                Column(
                    modifier = mod,
                ) {
                    // The collected tags list is mutated in place with add and removeAt by the
                    // handlers below, rather than being replaced.
                    val tags by vm.tagsState.collectAsState()
                    // The draft tag lives only in this composable, not in the view model, so it is
                    // lost when the screen leaves composition.
                    val newTag = remember { mutableStateOf("") }

                    OutlinedTextField(value = newTag.value, onValueChange = {
                        newTag.value = it
                    },
                        modifier = mod
                            .padding(start = 10.dp, end = 10.dp, bottom = 10.dp, top = 0.dp),
                        label = { Text("New tag") },
                        keyboardActions = KeyboardActions(
                            onDone = {
                                // Adds the typed tag unless it is empty or already present
                                val foundTag = tags.find { it == newTag.value }
                                if (foundTag == null && newTag.value.isNotEmpty()) {
                                    // For example, with tags ["work"], pressing Done on "work"
                                    // does nothing, while "home" is appended and the field is
                                    // cleared.
                                    tags.add(newTag.value)
                                    newTag.value = ""
                                }
                            }
                        ),
                        singleLine = true
                        )

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // Clicking anywhere on a chip removes it by position. For example, with
                        // [a, b, c], clicking b removes index 1 and leaves [a, c]. The edit and
                        // delete icons add no behaviour of their own.
                        tags.forEachIndexed { index, s ->
                            InputChip(
                                selected = false, onClick = {
                                    tags.removeAt(index)
                                },
                                label = { Text(s) },
                                avatar = { Icon(Icons.Default.Edit, null) },
                                trailingIcon ={ Icon(Icons.Default.Delete, null) },
                            )
                        }
                    }
                }

            }

            Box(modifier = Modifier.padding(start = 5.dp, end = 0.dp, bottom = 0.dp, top = 10.dp)) {
                // Whether the button is enabled comes from canAdd() at composition time, so it
                // only updates when a state read here triggers recomposition.
                Button(onClick = {
                    vm.onAddClick()
                }, enabled = vm.canAdd()){
                    // A null or empty serverKey means a new entry, so the button reads "Add"; any
                    // other key means an existing entry, so it reads "Update".
                    Text(if (vm.serverKey.isNullOrEmpty()) "Add" else "Update")
                }
            }
        }
    }

    // Keying on Unit runs vm.init() once when the screen enters composition and not on
    // recompositions; nothing is released on dispose.
    DisposableEffect(Unit) {
        vm.init()
        onDispose { }
    }

}

/**
 * The preview renders only the wrapper with empty content and does not show this screen.
 */
@Preview
@Composable
fun AddEditImapServerPreview() {
    AppPreviewWrapper {

    }
}
