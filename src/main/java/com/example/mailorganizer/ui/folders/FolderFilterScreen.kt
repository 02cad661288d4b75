/*
 * Shows the folder filter editor inside the shared screen container. Two previews render that same
 * screen with light and dark settings.
 */
package com.example.mailorganizer.ui.folders

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.ScreenContainer

@Composable
fun FolderFilterScreen() {
    // Only the content slot is passed, so every other ScreenContainer parameter keeps its default.
    ScreenContainer(
        content = {
            AddOrEditFolderFilter()
        }
    )
}

@Composable
@Preview(name = "Folder Filter - Light", showBackground = true)
fun FolderFilterPreview() {
    AppPreviewWrapper {
        FolderFilterScreen()
    }
}

@Composable
@Preview(
    name = "Folder Filter - Dark",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
fun FolderFilterPreviewDark() {
    // Passing true is the only call difference from the light preview, alongside the night uiMode
    // in the annotation.
    AppPreviewWrapper(true) {
        FolderFilterScreen()
    }
}
