/*
 * Renders one row for an incoming action: its display name, a settings button and an on/off
 * switch, all driven by state held in a per-action view model. The view model comes from Koin
 * under the action's key. It is filled from the item through init once the row enters composition.
 * Clicks on the row or the button, and toggles of the switch, go back to the view model.
 */
package com.example.mailorganizer.ui.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.helper.http.dto.action.IncomingActionDto
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.AppSwitch
import com.example.mailorganizer.viewmodel.actions.ActionListItemViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun ActionListItem(
    item: IncomingActionDto,
    modifier: Modifier = Modifier,
    // one view model per action, keyed by the action's key
    vm: ActionListItemViewModel = koinViewModel(key = item.key),
) {
    // The state holders are cached from the first composition. Their values are read further down,
    // inside the layout, so changes the view model makes show up when the row recomposes.
    val isEnabled = remember { vm.isEnabled }
    val displayName = remember { vm.displayNameState }
    val patternCounter = remember { vm.patternCountState }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 0.dp)
            .clickable(onClick = vm::onActionClicked)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // With weights 6:1:1 the name column takes 6/8, or three quarters, of the row width,
            // and the button and switch columns take an eighth each.
            Column(modifier = Modifier.weight(6f), verticalArrangement = Arrangement.Center) {
                Column() {
                    Text(
                        modifier = Modifier.padding(5.dp),
                        text = displayName.value
                    )
                }
            }
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                // The button calls the same handler as the row's clickable, so both lead to the
                // same action.
                IconButton(modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 15.dp, bottom = 0.dp), onClick = vm::onActionClicked, content = {
                    Icon(imageVector = Icons.Default.Settings, contentDescription ="Settings")
                })
            }
            Column(modifier = Modifier.weight(1f)) {
                AppSwitch(isEnabled.value, vm::onCheckedChange, Modifier.padding(5.dp))
            }
        }
    }

    // The Unit key runs init once each time the row enters composition, not on every
    // recomposition. Because the effect runs after composition, the first frame shows the view
    // model's initial values. Nothing is released on dispose.
    DisposableEffect(Unit) {
        vm.init(item)
        onDispose { }
    }
}

/**
 * Both previews render only the theme wrapper, with no row inside.
 */
@Preview(name = "Light Mode")
@Composable
fun ActionListItemPreviewLight() = AppPreviewWrapper {
}

@Preview(name = "Dark Mode", showSystemUi = true)
@Composable
fun ActionListItemPreviewDark() = AppPreviewWrapper(darkTheme = true) {
}
