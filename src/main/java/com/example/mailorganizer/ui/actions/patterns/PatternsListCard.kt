/*
 * Edits a list of patterns in a dialog, for a parent that owns the list as PatternDto values. The
 * parent's list flows in through updateData whenever data changes, and the view model holds it as
 * item view models. The edited list flows back out through onChange each time the dialog closes.
 * dialogIndex alone drives the dialog: setting it makes an effect fill vm.newPattern, whose state
 * shows the dialog, and resetting it to null reports the list and hides the dialog.
 */
package com.example.mailorganizer.ui.actions.patterns

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.helper.http.dto.EmailField
import com.example.mailorganizer.helper.http.dto.action.PatternDto
import com.example.mailorganizer.helper.http.dto.toInt
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.viewmodel.EnumWithIconViewModel
import com.example.mailorganizer.viewmodel.actions.PatternItemViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * When emailField is given, it preselects that field for new patterns; when it is null, the first
 * field is used.
 */
@Composable
fun PatternsListCard(
    data: List<PatternDto>,
    onChange: (List<PatternDto>) -> Unit,
    emailField: EnumWithIconViewModel<EmailField>?,
    modifier: Modifier = Modifier,
    vm: PatternsListCardViewModel = koinViewModel(),
) {
    // Drives the displayed items, while the report through onChange reads vm.patterns.
    val patterns by vm.patternsState.collectAsState()
    // null: no dialog, -1: adding a new pattern, >= 0: editing the pattern at that index
    var dialogIndex: Int? by remember { mutableStateOf(null) }
    // A top-start box holding the add button, the list and, while a pattern is being edited, the
    // dialog.
    Box(
        modifier,
        Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Opens the dialog for a new pattern. Example: with indexes 0 and 2 present, the
                // new pattern gets index 3; with no patterns it gets 0.
                Button(onClick = {
                    dialogIndex = -1
                }) { Text("Add pattern") }
            }
            // onEdit finds the tapped item by identity, not equality, so of two equal patterns the
            // tapped one opens.
            LazyColumn(modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp)) {
                // Keys must be unique, since LazyColumn rejects duplicate keys. New items get
                // the index after the largest one.
                items(patterns, key = { p -> p.index }) { pattern ->
                    PatternListItem(
                        pattern,
                        onEdit = { dialogIndex = patterns.indexOfFirst { it === pattern } },
                        onRemove = { vm.removePattern(pattern) },
                    )
                }
            }

            // Reruns whenever the parent passes a list not equal to the previous one, loading it
            // into the view model.
            LaunchedEffect(data) {
                vm.updateData(data)
            }
            // Every change to dialogIndex runs this effect. Returning to null reports vm.patterns
            // through onChange, including on first composition, when the state starts as null.
            // Closing by confirm, dismiss or cancel all report, so the parent always gets the
            // current list.
            LaunchedEffect(dialogIndex) {
                // For -1, the new item takes the index after the largest. Its field is the first entry
                // of vm.emailFields, or the one matching emailField. first() throws if the list is
                // empty or nothing matches.
                when (dialogIndex) {
                    null -> {
                        // A pattern whose email field value is null is reported with field None.
                        onChange(vm.patterns.map { p -> PatternDto(p.pattern, p.emailField.value?.toInt() ?: EmailField.None.toInt(), p.exact) })
                        // Clearing newPattern hides the dialog, since the dialog only shows while
                        // the state holds a pattern.
                        vm.newPattern = null
                    }
                    -1 -> vm.newPattern =
                        PatternItemViewModel(
                            (vm.patterns.maxOfOrNull { it.index } ?: -1) + 1,
                            "",
                            if (emailField == null) vm.emailFields.first() else vm.emailFields.first { f -> f.value == emailField.value },
                            false
                        )
                    else -> if (dialogIndex!! >= 0) {
                        // Looked up in patterns, the same list onEdit took the index from, so the
                        // tapped item opens.
                        vm.newPattern = patterns[dialogIndex!!]
                    }
                }
            }
            // The state holder is remembered once, and reading .value below recomposes when it
            // changes.
            val newPattern = remember { vm.newPatternState }
            // Example: dialogIndex -1 gives the Add button and the title Add pattern, while 2
            // gives Update and Update pattern.
            newPattern.value?.let { newPatternData ->
                val confirmButtonText =
                    if (dialogIndex == null || dialogIndex != -1) "Update" else "Add"
                // Confirm calls confirmPatternData while dialogIndex still holds the index, and
                // only then sets it to null. The effect's onChange for null then reads the updated
                // list. Confirm stays disabled while the pattern text is empty.
                AlertDialog(onDismissRequest = { dialogIndex = null }, confirmButton = {
                    Button(
                        onClick = {
                            vm.confirmPatternData(dialogIndex)
                            dialogIndex = null
                        },
                        enabled = newPatternData.pattern.isNotEmpty()
                    ) {
                        Text(confirmButtonText)
                    }
                }, dismissButton = {
                    IconButton(onClick = { dialogIndex = null }) {
                        // Cancel only resets dialogIndex; confirmPatternData is not called.
                        Icon(Icons.Filled.Close, "Cancel")
                    }
                }, title = {
                    Text("$confirmButtonText pattern")
                }, text = {
                    AddPatternContent(
                        vm.emailFields,
                        newPatternData
                    )
                })
            }
        }
    }
}

/**
 * Previews the card with its list held in remembered state, so every onChange feeds back in as
 * data. emailField is null, so new patterns take the first field.
 */
@Composable
@Preview(name = "PatternsListCard")
fun PatternsListCardPreview() {
    AppPreviewWrapper {
        var patterns: List<PatternDto> by remember { mutableStateOf(listOf()) }

        PatternsListCard(patterns, { p ->
            patterns = p
        }, null, Modifier.fillMaxWidth())
    }
}
