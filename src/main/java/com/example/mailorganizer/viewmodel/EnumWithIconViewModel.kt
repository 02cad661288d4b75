/*
 * Pairs an optional enum value with an icon and display text, and toString returns that text.
 */
package com.example.mailorganizer.viewmodel

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Abc
import androidx.compose.ui.graphics.vector.ImageVector

class EnumWithIconViewModel<T : Enum<T>>(
    val value: T?,
    var icon: ImageVector = Icons.Default.Abc,
    var text: String = ""
) {
    override fun toString(): String {
        return text
    }
}
