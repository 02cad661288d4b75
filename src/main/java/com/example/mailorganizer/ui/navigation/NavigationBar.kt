/*
 * Draws a rounded top bar with an optional back button, a single-line title and an optional
 * settings button across the full width. Which buttons show, the fallback title and the click
 * handling all come from NavigationBarViewModel, which Koin supplies by default. The composables
 * only render and pass clicks to the view model.
 */
package com.example.mailorganizer.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.viewmodel.navigation.NavigationBarViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun NavigationBar(modifier: Modifier = Modifier, vm: NavigationBarViewModel = koinViewModel()) {
    // Route arguments may carry a title that overrides the view model's default
    val params = remember { vm.params }

    // The outer box adds only a 5dp horizontal inset around the bar.
    Box(
        modifier = modifier.padding(horizontal = 5.dp, vertical = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Clip comes before background so the colour fills only the rounded shape.
        // RoundedCornerShape(50) means 50 percent corners, so on the 50dp-high row each end
        // becomes a full semicircle.
        Box(modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(MaterialTheme.colorScheme.background)
        ) {
            // SpaceBetween pushes the first and last children to the edges. With both buttons
            // shown, the title sits between them. With the back button hidden, the title starts at
            // the left edge.
            Row(modifier = Modifier.fillMaxWidth().height(50.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                if (vm.isBackButtonVisible()) {
                    IconButton(modifier = Modifier.size(70.dp), onClick = vm::onBackClick) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                }
                // A non-null title from the route parameters wins; otherwise vm.getTitle() is
                // used. Long titles are cut to one line with an ellipsis. The 20dp end padding
                // keeps the title clear of the settings button.
                Text(text = params.value.title ?: vm.getTitle(), modifier = Modifier.padding(end = 20.dp), maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge.copy(fontSize = 30.sp))
                if (vm.settingsVisible()) {
                    IconButton(modifier = Modifier.size(70.dp), onClick = vm::onSettingsClick) {
                        Icon(imageVector = Icons.Filled.Settings, "Settings")
                    }
                }
            }
        }
    }
}

/**
 * Shows the settings button without checking settingsVisible(), and needs the caller to pass the
 * view model explicitly.
 */
@Composable
fun NavigationBarActions(vm: NavigationBarViewModel) {
    IconButton(modifier = Modifier.size(70.dp), onClick = vm::onSettingsClick) {
        Icon(imageVector = Icons.Filled.Settings, "Settings")
    }
}

@Composable
@Preview
fun PreviewNavigationBar() {
    // Calls NavigationBar with its default, Koin-resolved view model.
    AppPreviewWrapper {
        NavigationBar()
    }
}
