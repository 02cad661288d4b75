/*
 * Lays out a list-style row in Compose with an optional leading slot, a main content slot and an
 * optional trailing slot, side by side and centered vertically. ItemContainer first builds the
 * outer modifier, adding a click handler only when one is given. It then places each slot in its
 * own Column, whose weight sets that slot's share of the Row's width. The four previews call it
 * with each combination of the two optional slots around the same middle content.
 */
package com.example.mailorganizer.ui.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Weights count only the slots that are present. With both side slots the widths split 1:6:1, so
 * the content gets 6/8, or 75 percent. With one side slot the split is 1:6, so the content gets
 * 6/7. With no side slots the content Column takes all of the width the Row hands out.
 */
@Composable
fun ItemContainer(
    modifier: Modifier = Modifier,
    startComponent: @Composable (ColumnScope.() -> Unit)? = null,
    endComponent: @Composable (ColumnScope.() -> Unit)? = null,
    onContentClicked: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Only clickable when a click handler is supplied
    val container = modifier
        .wrapContentSize(Alignment.Center)
        .let { mod ->
            onContentClicked?.let {
                // The handler sits on the whole container, so taps on the side slots fire it as
                // well as taps on the main content.
                mod.clickable(
                    onClick = it,
                )
            } ?: mod
        }

    Box(modifier = container) {
        Row(
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null startComponent emits no Column at all, rather than an empty one, so no width
            // is reserved for it.
            startComponent?.let { compose ->
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.SpaceAround,
                    horizontalAlignment = Alignment.Start,
                ) {
                    compose()
                }
            }

            // This Column is always emitted and always holds the largest weight, so the caller's
            // content never shrinks below six parts of the total.
            Column(
                Modifier.weight(6f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                content()
            }
            // Top arrangement pins a short trailing item, such as a single count, to the top of
            // the row height, while the content column stays centered.
            endComponent?.let { compose ->
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    compose()
                }
            }
        }
    }
}

/**
 * Exercises both optional slots. Clip comes before background so that the black fill of the 64dp
 * square gets rounded corners.
 */
@Preview
@Composable
fun FullItemContainerPreview() {
    val thumbnailPlaceholder: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Black)
            .size(64.dp)){}
    }
    val middleContent: @Composable ColumnScope.() -> Unit= {
        Text(
            text = "basic",
            style = MaterialTheme.typography.titleLarge,)
        Row { repeat(2){
            Text(
                text = "aaa",
                style = MaterialTheme.typography.bodySmall,)
        } }
        Row { repeat(2){
            Text(
                text = "bbb",
                style = MaterialTheme.typography.bodySmall,)
        } }
    }
    val tagsCountPlaceholder: @Composable ColumnScope.() -> Unit = {
        Text(text = "3")
    }
    ItemContainer(
        startComponent = thumbnailPlaceholder,
        endComponent = tagsCountPlaceholder,
        content = middleContent,
    )
}

/**
 * Passes only content, so the single weighted Column has no other slots sharing the width.
 */
@Preview
@Composable fun MinItemContainerPreview() {
    val middleContent: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "basic",
            style = MaterialTheme.typography.titleLarge,)
        Row { repeat(2){
            Text(
                text = "aaa",
                style = MaterialTheme.typography.bodySmall,)
        } }
        Row { repeat(2){
            Text(
                text = "bbb",
                style = MaterialTheme.typography.bodySmall,)
        } }
    }
    ItemContainer(
        content = middleContent,
    )
}

/**
 * The start slot alone gives a 1:6 split between the square and the text.
 */
@Preview
@Composable fun StartItemContainerPreview() {
    val thumbnailPlaceholder: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Black)
            .size(64.dp)){}
    }
    val middleContent: @Composable ColumnScope.() -> Unit= {
        Text(
            text = "basic",
            style = MaterialTheme.typography.titleLarge,)
        Row { repeat(2){
            Text(
                text = "aaa",
                style = MaterialTheme.typography.bodySmall,)
        } }
        Row { repeat(2){
            Text(
                text = "bbb",
                style = MaterialTheme.typography.bodySmall,)
        } }
    }
    ItemContainer(
        startComponent = thumbnailPlaceholder,
        content = middleContent,
    )
}

/**
 * The end slot alone gives a 6:1 split, with the count top-aligned at the right.
 */
@Preview
@Composable fun EndItemContainerPreview() {
    val tagsCountPlaceholder: @Composable ColumnScope.() -> Unit = {
        Text(text = "3")
    }
    val middleContent: @Composable ColumnScope.() -> Unit= {
        Text(
            text = "basic",
            style = MaterialTheme.typography.titleLarge,)
        Row { repeat(2){
            Text(
                text = "aaa",
                style = MaterialTheme.typography.bodySmall,)
        } }
        Row { repeat(2){
            Text(
                text = "bbb",
                style = MaterialTheme.typography.bodySmall,)
        } }
    }
    ItemContainer(
        endComponent = tagsCountPlaceholder,
        content = middleContent,
    )
}
