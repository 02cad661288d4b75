/*
 * Models one selectable mail folder for folder-picker UI, built from a delimited folder path. The
 * factory splits each path from the server DTO on its separator, takes the last segment as the
 * label and derives the indent level from the depth. fromApiData runs the same conversion for
 * every path and lets a caller-supplied filter set isEnabled per folder.
 */
package com.example.mailorganizer.viewmodel.folder

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.FolderShared
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.mailorganizer.helper.http.dto.imap.ImapServerFoldersDto

class FolderSelectViewModel(
    val key : String,
    val path : String,
    val label : String,
    val level : Int,
    val icon : ImageVector,
    var isEnabled: Boolean = true
) {
    companion object Factory{

        /**
         * The label is the last segment and the level is ten per separator. For example,
         * "INBOX/Work/Old" with "/" gives the label "Old" and the level 20. Only a path that
         * equals "INBOX", ignoring case, gets the shared-folder icon; its subfolders do not.
         */
        fun fromString(path : String, sep: String, isEnabled: Boolean = true) : FolderSelectViewModel{
            val pathsplit = path.split(sep)
            return FolderSelectViewModel(
                path,
                path,
                pathsplit.last(),
                pathsplit.lastIndex * 10,
                if (path.equals("INBOX", ignoreCase = true)) Icons.Outlined.FolderShared else Icons.Outlined.Folder,
                isEnabled
            )
        }
        /**
         * The default filter enables every folder. Output order follows data.paths.
         */
        fun fromApiData(data: ImapServerFoldersDto, enableFilter : ((path: String)->Boolean) = {true}) : List<FolderSelectViewModel>{
            return data.paths.map{ fromString(it, data.separator, enableFilter(it)) }
        }
    }

    /**
     * Pickers that render items through toString show the last path segment, not the full path.
     */
    override fun toString(): String {
        return label
    }
}
