/*
 * Passes the checked state, the change callback and the modifier straight to Material 3's Switch,
 * so the app's toggles share one composable.
 */
package com.example.mailorganizer.ui.utils

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The app's on/off switch.
 */
@Composable
fun AppSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier)
}
