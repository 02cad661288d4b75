/*
 * Renders one IMAP server entry for the settings list, built on ExtendableItemContainer with the
 * server label as its content and a panel of details and actions. The panel shows a details card
 * only when the description is non-empty, then edit and delete buttons that call the caller's
 * callbacks. The icon helpers put the label into their accessibility text.
 */
package com.example.mailorganizer.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.helper.http.dto.imap.IncomingImapServerDto
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.ExtendableItemContainer

/**
 * The modifier parameter goes to the inner container, not the outer Column, so the outer Column
 * always keeps its fixed 5dp padding.
 */
@Composable
fun ImapServerListItem(
    item: IncomingImapServerDto,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = Modifier.padding(5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExtendableItemContainer(
            modifier = modifier.fillMaxWidth().padding(3.dp),
            panelComponent = {
                if (item.description.isNotEmpty()) {
                    // Server address and tags live inside this card, so an entry with an empty
                    // description shows neither, even when they are set.
                    Card(
                        modifier = Modifier.padding(5.dp).fillMaxWidth(),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.background,
                            contentColor = MaterialTheme.colorScheme.onBackground
                        ),
                    ){
                        ImapServerListItemDescription(item)
                    }
                }

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    IconButton(onEditClick){ EditIcon(item) }
                    // The weighted spacer takes the row's leftover width, separating the delete
                    // button from the edit button.
                    Spacer(Modifier.weight(2f))
                    IconButton(onDeleteClick){ DeleteIcon(item) }
                }
            },
            content = { Text(item.label) },
        )
    }
}

@Preview
@Composable
fun ImapServerListItemPreview() {
    val mock = IncomingImapServerDto.mock(1)
    AppPreviewWrapper {
        ImapServerListItem(
            mock,
            onEditClick = {},
            onDeleteClick = {}
        )
    }
}

@Composable
fun ImapServerListItemDescription(item: IncomingImapServerDto) {
    Column(modifier = Modifier.padding(10.dp)) {
        Text(item.description)
        // Port is appended after a colon, so server "mail.example.org" with port 993 shows
        // "mail.example.org:993".
        Text("${item.server}:${item.port}")
        // With tags ["work", "news"] this line reads "work, news"; with no tags the line is left
        // out.
        if (item.tags.isNotEmpty()) {
            Text(item.tags.joinToString(", "))
        }
    }
}

@Composable
fun EditIcon(item: IncomingImapServerDto) {
    // Putting the label in the description lets screen readers tell apart the edit buttons of
    // different entries.
    Icon(Icons.Filled.Edit, "Edit ${item.label}")
}

@Composable
fun DeleteIcon(item: IncomingImapServerDto) {
    Icon(Icons.Filled.Delete, "Delete ${item.label}")
}
