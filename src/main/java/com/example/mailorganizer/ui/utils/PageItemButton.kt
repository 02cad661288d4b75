package com.example.mailorganizer.ui.utils

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * The default onClick calls its callback at once; an override may delay or skip it.
 */
data class PageItemButton (
    var onClick: ((() -> Unit) -> Unit) = { it() },
    var content: @Composable (RowScope.() -> Unit),
    var enabled: () -> Boolean = { true },
)

/**
 * Builds a PageItemButton with the given content and, optionally, click handler and enabled check.
 */
fun ButtonFactory(
    content: @Composable RowScope.() -> Unit,
    onClick: (() -> Unit) -> Unit = { it() },
    enabled: () -> Boolean = { true },
): PageItemButton = PageItemButton(onClick, content, enabled)
