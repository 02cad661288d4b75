/*
 * Renders the configurations that ConfigurationListViewModel publishes as a lazy list, and starts
 * a load each time the list enters composition.
 */
package com.example.mailorganizer.ui.configurations

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.example.mailorganizer.viewmodel.configuration.ConfigurationListViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The user's mail configurations, loaded each time the list enters composition.
 */
@Composable
fun MailConfigurationList(vm: ConfigurationListViewModel = koinViewModel()) {
    // Each emission of vm.configs recomposes the list; the items come from the value property of
    // what is collected.
    val configs by vm.configs.collectAsState()
    LazyColumn {
        // Keyed by the whole configuration, so an item whose data changed enters the composition
        // again and its view model is initialised with the new data.
        items(configs.value, key = { it.toString() }) { config ->
            ConfigurationListItem(config)
        }
    }
    // Keyed on Unit, so recomposition never repeats loadData; the empty onDispose is there only
    // because DisposableEffect requires one.
    DisposableEffect(Unit) {
        vm.loadData()
        onDispose { }
    }
}
