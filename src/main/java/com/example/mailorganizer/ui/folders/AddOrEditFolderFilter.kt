/*
 * Builds a Compose form for creating or editing a folder filter. Most fields read a Compose State
 * held by AddOrEditFolderFilterViewModel and write each edit straight back to it. The screen calls
 * vm.init() once on entering composition, and calls vm.loadEditData() only after the view model's
 * isInitFinish state turns true, so loading edit data waits for init. In edit mode the form adds
 * delete, manage and enable controls and locks the source folder dropdown. ToggleOption gives each
 * optional boolean setting a shared row with a label and a switch.
 */
package com.example.mailorganizer.ui.folders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FolderSpecial
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.example.mailorganizer.R
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.AppSwitch
import com.example.mailorganizer.ui.utils.DropdownSelect
import com.example.mailorganizer.ui.utils.ItemContainer
import com.example.mailorganizer.viewmodel.folder.AddOrEditFolderFilterViewModel

import org.koin.androidx.compose.koinViewModel

@Composable
fun AddOrEditFolderFilter(
    vm: AddOrEditFolderFilterViewModel = koinViewModel()
) {
    // remember keeps the same State instance across recompositions, and the by delegate reads its
    // value, so a change made inside the view model recomposes this screen.
    val isInitFinish by remember { vm.isInitFinish }
    val isLoading by remember { vm.isLoadingState }
    val onlyRead by remember { vm.onlyReadState }

    Column(
        modifier = Modifier
            .padding(5.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        // The folder list comes from a flow rather than a plain State. The dropdown below reads
        // the emitted object's value property to get its items.
        val folders by vm.foldersState
            .collectAsState()

        val folder by remember { vm.selectedFolderState }

        // These controls exist only for an existing filter and are never shown when creating one.
        if(vm.isEditing) {
            Column {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.padding(15.dp)
                ) {
                    val isEnabled by remember { vm.isEnabledState }

                    // vm.delete is wired directly to the button, so this composable asks for no
                    // confirmation first.
                    FloatingActionButton(
                        onClick = vm::delete,
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                        contentColor = MaterialTheme.colorScheme.onErrorContainer,
                    ) {
                        Icon(
                            imageVector = Icons.Default.Delete,
                            contentDescription = "Delete folder",
                        )
                    }
                    // The two weighted spacers split the leftover row width equally. Delete stays
                    // at the start, the switch at the end, and Manage sits between them.
                    Spacer(modifier = Modifier.weight(1f))

                    Button(
                        onClick = vm::onManageClick
                    ) {
                        Text("Manage folder")
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    AppSwitch(
                        checked = isEnabled,
                        onCheckedChange = vm::onEnableChange,
                    )
                }
            }
        }
        // enabled is false while editing, so the source folder of an existing filter can't be
        // changed here. itemEnabled passes each folder's own isEnabled flag to the dropdown.
        DropdownSelect(
            data = folders.value,
            label = "Source Folder",
            modifier = Modifier.padding(
                horizontal = 5.dp,
                vertical = 0.dp
            ),
            selectedData = folder,
            itemEnabled = { it.isEnabled },
            // Icon is only shown once a source folder is selected
            leadingSelectedElement = if (folder != null) {
                {
                    Icon(
                        imageVector = Icons.Default.FolderSpecial,
                        contentDescription = null
                    )
                }
            } else {
                null
            },
            enabled = !vm.isEditing,
            emptyIsError = false,
            isLoading = isLoading,
            onSelected = { vm.selectedFolder = it }
        ) {
            SelectFolderItem(folder = it)
        }

        HorizontalDivider(
            modifier = Modifier.padding(
                start = 5.dp,
                top = 15.dp,
                end = 5.dp,
                bottom = 15.dp
            )
        )

        OutlinedCard(
            modifier = Modifier.padding(5.dp)
        ) {
            Text(
                text = "Optional settings",
                modifier = Modifier.padding(
                    top = 10.dp,
                    start = 10.dp,
                    end = 10.dp
                )
            )

            // Each entry of vm.emailFields supplies both the icon shown next to the selection and
            // the text shown in the list.
            val emailField by remember { vm.selectedEmailFieldState }
            DropdownSelect(
                data = vm.emailFields,
                label = "Filter by",
                modifier = Modifier.padding(10.dp, 0.dp),
                selectedData = emailField,
                leadingSelectedElement = {
                    Icon(
                        imageVector = it.icon,
                        contentDescription = null
                    )
                },
                onSelected = { vm.selectedEmailField = it }
            ) {
                Text(
                    text = it.text,
                )
            }
            // The switch shows onlyReadState but writes vm.onlySeen. It moves only if that write
            // updates onlyReadState in the view model.
            ToggleOption(
                label = stringResource(R.string.sort_only_read_mail_label),
                checked = onlyRead,
                onCheckedChange = { vm.onlySeen = it }
            )

            val createFolderIfNotExists by remember { vm.createFolderIfNotExistsState }
            ToggleOption(
                label = stringResource(R.string.create_folder_if_not_exists_label),
                checked = createFolderIfNotExists,
                onCheckedChange = { vm.createFolderIfNotExists = it }
            )

            val elementsToFetch by remember { vm.elementsToFetchState }
            HorizontalDivider(
                modifier = Modifier.padding(
                    start = 10.dp,
                    top = 0.dp,
                    end = 10.dp,
                    bottom = 0.dp,
                )
            )

            // The field holds the raw text, and each keystroke goes unchanged to
            // vm.elementsToFetch. KeyboardType.Number only picks the on-screen keyboard layout and
            // does not filter typed or pasted characters.
            OutlinedTextField(
                value = elementsToFetch,
                modifier = Modifier
                    .padding(
                        start = 10.dp,
                        top = 0.dp,
                        end = 10.dp,
                        bottom = 10.dp
                    )
                    .fillMaxWidth(),
                onValueChange = { vm.elementsToFetch = it },
                label = {
                    Text("Elements to fetch")
                },
                placeholder = {
                    Text("It will fetch elements up to the set number, to not break anything be sure to know what you are doing if you change the default value.")
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                ),
            )
        }

        // canSave() is called during composition, so the enabled state is recomputed on each
        // recomposition of this screen. align(Alignment.End) pushes the button to the right edge
        // of the Column.
        Button(
            onClick = vm::onSubmitClick,
            modifier = Modifier
                .padding(5.dp)
                .align(Alignment.End),
            enabled = vm.canSave()
        ) {
            Text("Submit")
        }
    }

    // Edit data can only be loaded after the view model finished its init
    LaunchedEffect(isInitFinish) {
        if (isInitFinish) {
            // The effect is keyed on isInitFinish. If the flag drops to false and later turns true
            // again, the effect restarts and the edit data is loaded a second time.
            vm.loadEditData()
        }
    }

    // Keyed on Unit, so init runs once when this screen enters composition, not on every
    // recomposition.
    DisposableEffect(Unit) {
        vm.init()

        // Nothing is released when the screen leaves composition. The form state stays in the view
        // model.
        onDispose {
        }
    }
}

/**
 * Stateless row: checked is owned by the caller, and a toggle only reports the new value through
 * onCheckedChange.
 */
@Composable
fun ToggleOption(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is padded for the container and is also passed unchanged to both the
    // switch and the label.
    ItemContainer(
        modifier = modifier.padding(
            horizontal = 5.dp,
            vertical = 0.dp
        ),
        endComponent = {
            AppSwitch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = modifier
            )
        },
        content = {
            Text(
                label,
                modifier = modifier
            )
        }
    )
}

@Preview(
    showSystemUi = true
)
@Composable
fun AddOrEditFolderFilterPreview() {
    AppPreviewWrapper {
        AddOrEditFolderFilter()
    }
}
