/*
 * Draws one editable pattern row: a leading icon for the item's email field, a text field bound to
 * the item's pattern, an edit button, and a trailing remove button. Pattern and field type are
 * read from the view model's observable states, so the row redraws when either changes. Text edits
 * are written straight back to the view model, while edit and remove are passed to the caller's
 * callbacks. A preview builds a sample view model and renders the row with empty callbacks.
 */
package com.example.mailorganizer.ui.actions.patterns

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.example.mailorganizer.helper.http.dto.EmailField
import com.example.mailorganizer.ui.utils.ItemContainer
import com.example.mailorganizer.viewmodel.mapToViewModel
import com.example.mailorganizer.viewmodel.actions.PatternItemViewModel

/**
 * Holds no state of its own; the caller owns the view model and decides what edit and remove do.
 */
@Composable
fun PatternListItem(item: PatternItemViewModel, onEdit: () -> Unit, onRemove: () -> Unit) {
    // The remember call has no key, so the state object read on first composition is kept across
    // recompositions, and the delegate subscribes this row to its value.
    val emailField by remember { item.emailFieldTypeState }
    val pattern by remember { item.patternState }
    ItemContainer(
        modifier = Modifier
            .padding(
                horizontal = 0.dp,
                vertical = 5.dp
            ),
        startComponent = {
            Icon(
                emailField.icon,
                contentDescription = "email-field-icon",
            )
        },
        endComponent = {
            Row {
                // Removal runs only the caller's callback; nothing here changes the item.
                IconButton(
                    onClick = {
                        onRemove()
                    },
                    content = {
                        Icon(Icons.Filled.Remove, contentDescription = "remove-pattern")
                    })
            }
        },
        content = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The field is controlled: it shows only what patternState holds, so typed text
                // appears only once onValueChange sets it through item.pattern. Text of only
                // whitespace counts as blank and is marked as an error.
                OutlinedTextField(
                    value = pattern,
                    onValueChange = {
                        item.pattern = it
                    },
                    modifier = Modifier.weight(5f),
                    isError = pattern.isBlank(),
                )
                // The weights 5 and 1 give the text field five sixths of the row's width and this
                // button one sixth.
                IconButton(
                    onClick = {
                        onEdit()
                    },
                    modifier = Modifier.weight(1f),
                    content = {
                        Icon(Icons.Filled.Edit, contentDescription = "edit-pattern")
                    })
            }
        }
    )
}

@Preview
@Composable
fun PatternListItemPreview() {
    val patternItemViewModel =
        PatternItemViewModel(
            0,
            "Text",
            EmailField.None.mapToViewModel(),
        )
    // The callbacks do nothing, so only typing into the field changes the preview.
    PatternListItem(item = patternItemViewModel, onEdit = {}, onRemove = {})
}
