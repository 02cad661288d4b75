/*
 * Renders a full-width outlined card whose header row opens and closes a panel below it. The
 * header holds a direction arrow, the caller's content and an optional end slot, laid out by
 * weight. Tapping the header flips a locally remembered flag and then calls onExpand or
 * onCollapse. The panel slot is composed only while that flag is true. Three previews show the
 * collapsed, expanded and no-end layouts.
 */
package com.example.mailorganizer.ui.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun ExtendableItemContainer(
    panelComponent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    onExpand: () -> Unit = {},
    onContentClicked: (() -> Unit)? = null,
    onCollapse: () -> Unit = {},
    expanded: Boolean = false,
    endComponent: (@Composable ColumnScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The expanded argument only seeds this flag on first composition; since remember has no key,
    // later changes to expanded are not picked up and the card keeps its own open state.
    var extended by remember { mutableStateOf(expanded) }

    val mod = modifier.fillMaxWidth()

    OutlinedCard (modifier = mod) {
        Column (modifier = mod) {
            Row (modifier = mod.clickable {
                // The flag is flipped before the callback is chosen, so the callback matches the
                // new state: a tap on a closed card sets it to true and calls onExpand.
                extended = !extended
                if (extended) {
                    onExpand()
                } else {
                    onCollapse()
                }
            }, verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    if (extended) {
                        Icons.Filled.KeyboardArrowUp
                    } else {
                        Icons.Filled.KeyboardArrowDown
                    },
                    if (extended) {
                        "collapse"
                    } else {
                        "expand"
                    }, modifier = Modifier.weight(4f)
                )

                // Row children share space by weight: with an end slot the arrow gets 4 of 34
                // parts and the content 24, while without one they get 4 and 24 of 28.
                var cMod = modifier.weight(24f)

                if (onContentClicked != null) {
                    // With its own clickable, a tap on the content runs onContentClicked and does
                    // not reach the row's toggle.
                    cMod = cMod.clickable(onClick = onContentClicked)
                }

                Column(modifier = cMod) {
                    content()
                }

                if (endComponent != null) {
                    Column(modifier = modifier.weight(6f), verticalArrangement = Arrangement.Center) {
                        endComponent()
                    }
                }
            }
            // Collapsing removes the panel from composition, so any state remembered inside it is
            // dropped.
            if (extended) {
                Column(modifier = mod.fillMaxWidth()) {
                    panelComponent()
                }
            }
        }
    }
}


@Preview
@Composable
fun ExtendableItemContainerClosedPreview() {
    AppPreviewWrapper {
        ExtendableItemContainer(
            endComponent = {
                Text("END")
            },
            panelComponent = {
            Column {
                Text("PANEL 1")
            }
        }) {
            Text("CONTENT")
        }
    }
}

@Preview
@Composable
fun ExtendableItemContainerOpenPreview() {
    AppPreviewWrapper {
        ExtendableItemContainer(
            expanded = true,
            endComponent = {
                Text("END")
            },
            panelComponent = {
            Column {
                Text("PANEL 1")
            }
        }) {
            Text("CONTENT")
        }
    }
}

/**
 * Passing null for endComponent leaves out the end column, so only the arrow and the content split
 * the row.
 */
@Preview
@Composable
fun NoEndExtendableItemContainerPreview() {
    AppPreviewWrapper {
        ExtendableItemContainer(
            expanded = true,
            endComponent = null,
            panelComponent = {
                Column {
                    Text("PANEL 1")
                }
            }) {
            Text("CONTENT")
        }
    }
}
