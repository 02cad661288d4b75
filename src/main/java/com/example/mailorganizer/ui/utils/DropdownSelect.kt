/*
 * A generic Compose dropdown picker that shows the chosen item in an outlined text field and opens
 * a menu listing the items to choose from. The caller passes the items and a preselection, and
 * gets each choice back through onSelected. The component keeps its own state for whether the menu
 * is open, the typed search text and the current selection. The search text filters the menu, and
 * picking an entry updates the local selection, notifies the caller and closes the menu. Two
 * previews at the end render sample lists.
 */
package com.example.mailorganizer.ui.utils

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The caller can optionally offer a null entry (nullSelectItem), which is passed to onSelected as
 * null cast to T. When searchable is true, the field becomes editable and filters the listed items
 * by prefix.
 */
@Composable
fun <T> DropdownSelect(
    data : List<T>,
    label : String,
    modifier: Modifier = Modifier,
    selectedData : T? = null,
    displaySelector : (T) -> String = {it.toString()},
    leadingSelectedElement : @Composable ((T) -> Unit)? = null,
    nullSelectItem : @Composable (()->Unit)? = null,
    startExpand : Boolean = false,
    enabled : Boolean = true,
    searchable : Boolean = false,
    isLoading : Boolean = false,
    emptyIsError : Boolean = false,
    onSelected : (T) -> Unit,
    itemEnabled : (T) -> Boolean = {true},
    itemVisual : @Composable (T) -> Unit = {}
){
    // Both the Column and the DropdownMenu build on this full-width modifier.
    val mod = modifier.fillMaxWidth()
    // Because the state is remembered, only the first value of startExpand is used, and later
    // changes to it are ignored.
    val expanded= remember { mutableStateOf(startExpand) }
    val search = remember{ mutableStateOf("") }
    // Turns the trailing arrow upside down while the menu is open: 0 degrees when closed, 180 when
    // open.
    val angle by animateFloatAsState(if(expanded.value) 180f else 0f, label = "")
    val selectedItem : MutableState<T?> = remember { mutableStateOf(selectedData) }
    // A new non-null selectedData replaces the local selection, but passing null never clears it,
    // so a choice made in the menu stays until the caller supplies a different value.
    if(selectedData != null)
        if(selectedItem.value != selectedData)
            selectedItem.value = selectedData
    // The menu and the LaunchedEffect below both use this scroll state.
    val scrollState = rememberScrollState()

     // The loading spinner takes precedence over the selected item's leading element, and null
     // leaves the field without a leading icon.
     val icon : (@Composable ()-> Unit)? = when {
        isLoading -> {{ CircularProgressIndicator() }}
        leadingSelectedElement != null && selectedItem.value != null -> {{leadingSelectedElement(selectedItem.value!!)}}
        else -> null
    }
    // The order here is: store the item locally, then report it to the caller, then close the
    // menu. The search text is left as it is.
    fun onSelectionChanged(item : T) {
        selectedItem.value = item
        onSelected(item)
        expanded.value = false
    }

    BoxWithConstraints {
        // Tapping anywhere in the column toggles the menu, but only while enabled is true.
        Column(
            modifier = mod.width(this.minWidth)
                .clickable { if (enabled) expanded.value = !expanded.value }
        ) {
            // When searchable is false the field is read-only, so it only displays the selection
            // and never edits the search text.
            OutlinedTextField(
                // an empty search shows the current selection, and nothing while none is selected
                // unless a null choice (nullSelectItem) is offered
                value = search.value.ifEmpty {
                    if (selectedItem.value == null && nullSelectItem == null) "" else displaySelector(selectedItem.value as T)
                },
                onValueChange = {
                    search.value = it
                },
                modifier = Modifier
                    .fillMaxWidth(),
                enabled = enabled,
                readOnly = !searchable,
                label = { Text(label) },
                leadingIcon = icon,
                trailingIcon = {
                    Icon(
                        Icons.Filled.ArrowDropDown,
                        "",
                        Modifier
                            .rotate(angle)
                            .clickable(enabled) { expanded.value = !expanded.value }
                    )
                },
                isError = emptyIsError && selectedItem.value == null,
                keyboardActions = KeyboardActions(onAny = {
                    expanded.value = !enabled
                })
            )
            Box(
                modifier = Modifier
                    .width(10.dp)
                    .clip(RoundedCornerShape(50))
                    .background(MaterialTheme.colorScheme.background)
            ) {
                // The menu opens and closes according to the shared expanded state, and tapping
                // outside it closes it.
                DropdownMenu(
                    expanded = expanded.value,
                    onDismissRequest = { expanded.value = false },
                    modifier = mod.width(10.dp),
                    scrollState = scrollState
                ) {
                    // This is false only when a null choice is offered, the search is empty and
                    // nothing is selected. In that case the null entry is hidden because it is
                    // already what the field shows. For example, once "item 2" has been picked,
                    // the null entry reappears.
                    val dataToDisplay = (nullSelectItem == null || search.value.isNotEmpty() || selectedItem.value != null)
                    if (nullSelectItem != null && dataToDisplay)
                        DropdownMenuItem(

                            text = nullSelectItem,
                            onClick = { onSelectionChanged(null as T) },
                        )
                    // Items are sorted by their display text and then kept only if they start with
                    // the search text, ignoring case. An empty search keeps every item, and a
                    // search for "It" still matches "item 3".
                    data
                        .sortedBy(displaySelector)
                        .filter { displaySelector(it).lowercase().startsWith(search.value.lowercase()) }
                        .forEach {
                            // Each entry shows its text on the left and the item's extra visual on
                            // the right. When itemEnabled returns false the entry is still listed
                            // but can't be clicked.
                            DropdownMenuItem(text = {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    Text(displaySelector(it))
                                    itemVisual(it)
                                }
                            },
                                enabled = itemEnabled(it),
                                onClick = {
                                    onSelectionChanged(it)
                                })
                        }

                }
                // This runs again every time the open state changes: opening scrolls the menu to
                // its bottom, and closing resets it to the top.
                LaunchedEffect(expanded.value){
                    if(expanded.value)
                        scrollState.scrollTo(scrollState.maxValue)
                    else
                        scrollState.scrollTo(0)
                }
            }
        }
    }
}

@Preview
@Composable
fun DropdownSelectPreview(){
    // This produces five strings, "item 1" through "item 5". The preselected "Item 1" is still
    // shown in the field as given, because the field displays the selection's own text.
    val data = (1..5).map{"item $it"}
    DropdownSelect(
        data = data,
        selectedData = "Item 1", // preselected
        onSelected = {}, // called when selection changed
        label = "Label",
        itemVisual = {Icon(Icons.Filled.ArrowUpward,"")},
    )
}

@Preview
@Composable
fun LeadingIconDropdownSelectPreview(){
    // One hundred entries make the menu scroll. The leading icon appears because a selection is
    // set.
    val data = (1..100).map{"item $it"}
    DropdownSelect(
        data = data,
        leadingSelectedElement = { Icon(Icons.Filled.Done,"icon Test") },
        selectedData = "Item 1", // preselected
        onSelected = {}, // called when selection changed
        label = "Label",
        itemVisual = {Icon(Icons.Filled.ArrowUpward,"")})
}
