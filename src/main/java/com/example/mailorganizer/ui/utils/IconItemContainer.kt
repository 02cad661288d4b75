/*
 * Wraps ItemContainer so callers supply only an ImageVector instead of a whole leading composable.
 * The icon is built here with the theme's onPrimary tint. The modifier, optional end slot,
 * optional click handler and content are passed straight through in ItemContainer's positional
 * order. Two previews show the container with an empty end slot and with a one-line text end slot.
 */
package com.example.mailorganizer.ui.utils

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.wear.compose.material.Icon

@Composable
fun IconItemContainer(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    endComponent: @Composable (ColumnScope.() -> Unit)? = null,
    onContentClicked: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) = ItemContainer(
    modifier,
    {
        // The unnamed second argument is the icon's content description. The tint comes from the
        // Material 3 theme even though Icon is the Wear Compose one.
        Icon(
            imageVector = icon,
            "image-container-icon",
            tint = MaterialTheme.colorScheme.onPrimary,
        )
    },
    endComponent,
    onContentClicked,
    content
)


@Preview
@Composable
fun IconItemContainerPreview() {
    AppPreviewWrapper {
        IconItemContainer(
            icon = Icons.Outlined.Lightbulb,
            onContentClicked = {},
            endComponent = {},
        ) {
            Text("Change Theme")
        }
    }
}

@Preview
@Composable
fun IconItemContainerWithExtraPreview() {
    AppPreviewWrapper {
        IconItemContainer(
            icon = Icons.Filled.Person,
            onContentClicked = {},
            endComponent = {
                Text(
                    text = "user@mail.example",
                    color = MaterialTheme.colorScheme.onPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            },
        ) {
            Text("Change Theme")
        }
    }
}
