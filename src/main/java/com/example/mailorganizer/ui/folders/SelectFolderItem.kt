/*
 * Draws one entry of a folder dropdown from the icon, label and level of a FolderSelectViewModel,
 * and keeps no state of its own.
 */
package com.example.mailorganizer.ui.folders

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.viewmodel.folder.FolderSelectViewModel

/**
 * A folder of the IMAP tree in a dropdown: its icon and name, indented by its depth.
 */
@Composable
fun SelectFolderItem(folder: FolderSelectViewModel) {
    // level is used directly as dp of start padding, so a folder at level 12 starts 12 dp in, and
    // level 0 is flush.
    Row(
        modifier = Modifier.padding(start = folder.level.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(folder.icon, contentDescription = null)
        Text(folder.label, modifier = Modifier.padding(start = 5.dp))
    }
}
