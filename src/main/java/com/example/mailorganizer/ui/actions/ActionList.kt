/*
 * Lists the view model's actions, collected as Compose state, with one item per action.
 */
package com.example.mailorganizer.ui.actions

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.example.mailorganizer.viewmodel.actions.ActionListViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The sorting actions of the folder named in the route arguments.
 */
@Composable
fun ActionList(vm: ActionListViewModel = koinViewModel()) {
    val actions by vm.actionsState.collectAsState()
    LazyColumn {
        // Keys must be unique among the actions, since LazyColumn rejects duplicate keys.
        items(actions.value, key = { it.key }) { action ->
            ActionListItem(action)
        }
    }
    // Keyed on Unit, so vm.init runs once when the list enters composition, not on recompositions.
    DisposableEffect(Unit) {
        vm.init()
        onDispose { }
    }
}
