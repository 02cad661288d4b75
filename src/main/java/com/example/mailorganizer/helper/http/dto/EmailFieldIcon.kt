package com.example.mailorganizer.helper.http.dto

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Kept apart from EnumExtensions.kt, where the getter would clash with getIcon() on the JVM.
 */
val EmailField.icon: ImageVector
    get() = getIcon()
