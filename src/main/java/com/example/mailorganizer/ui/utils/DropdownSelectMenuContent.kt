/*
 * Draws the entries of a dropdown menu, rebuilding the filtered entry list from search.value each
 * time it recomposes. The caller's MutableState objects are shared with the entries: clicking any
 * entry writes selectedItem, calls onSelected with the same value, then sets expanded to false,
 * which closes the menu. displaySelector is used only for matching, while itemVisual draws each
 * entry.
 */
package com.example.mailorganizer.ui.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Menu content of DropdownSelect: an optional entry for "no selection", then every item matching the search text.
private class DropdownSelectMenuContent<TItem>(
    private val nullSelectItem: @Composable (() -> Unit)?,
    private val selectedItem: MutableState<TItem?>,
    private val onSelected: (TItem?) -> Unit,
    private val expanded: MutableState<Boolean>,
    private val mod: Modifier,
    private val itemEnabled: (TItem?) -> Boolean,
    private val data: Iterable<TItem>,
    private val displaySelector: (TItem?) -> String,
    private val search: MutableState<String>,
    private val itemVisual: @Composable (TItem?) -> Unit,
) {
    /**
     * Declared as operator invoke so an instance can be called like a composable function with the
     * menu's ColumnScope.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: ColumnScope) {
        if (nullSelectItem != null) {
            run {
                // Its click handler is remembered, keyed on the three states it touches, and this
                // entry alone gets the theme background colour. Whether it can be clicked comes
                // from itemEnabled(null).
                DropdownMenuItem(
                    text = { nullSelectItem() },
                    onClick = remember(selectedItem, onSelected, expanded) {
                        {
                            // The state is written before onSelected runs, so the callback already
                            // sees null stored, and the menu closes last.
                            selectedItem.value = null
                            onSelected(null)
                            expanded.value = false
                        }
                    },
                    modifier = mod
                        .background(
                            color = MaterialTheme.colorScheme.background,
                        ),
                    leadingIcon = null,
                    trailingIcon = null,
                    colors = MenuDefaults.itemColors(),
                    enabled = itemEnabled(null),
                    contentPadding = MenuDefaults.DropdownMenuItemContentPadding
                )
            }



        }

        // A blank search keeps every item; otherwise matching ignores case, so a search of "inb"
        // keeps an item shown as "Inbox".
        for (item in data.filter { search.value.isEmpty() || displaySelector(it).contains(search.value, ignoreCase = true) }) {
            // Unlike the null entry, this click lambda is created anew on each recomposition.
            DropdownMenuItem(
                text = { itemVisual(item) },
                onClick = {
                    selectedItem.value = item
                    onSelected(item)
                    expanded.value = false
                },
                modifier = mod,
                leadingIcon = null,
                trailingIcon = null,
                colors = MenuDefaults.itemColors(),
                enabled = itemEnabled(item),
                contentPadding = MenuDefaults.DropdownMenuItemContentPadding
            )
        }
    }
}
