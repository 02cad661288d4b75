/*
 * Shows the IMAP server settings section: a heading, a spinner while loading, and a lazy list of
 * server rows built from the view model's state. Each row's edit and delete taps go back to the
 * view model through ImapServerClickAction and ImapServerDeleteAction, carrying the server id.
 * vm.init() runs once the composable is composed.
 */
package com.example.mailorganizer.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.viewmodel.settings.ImapServerListViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun ImapServerList(modifier: Modifier = Modifier, vm: ImapServerListViewModel = koinViewModel()) {
    val list by vm.serversState.collectAsState()
    val isLoading = remember { vm.isLoadingState }
    Column(modifier = Modifier.padding(0.dp)) {
        Text(text = "Imap Servers", modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 15.dp, bottom = 0.dp))
        if (isLoading.value) {
            CircularProgressIndicator()
        }
        // The caller's modifier sizes this list, not the outer Column.
        LazyColumn(modifier = modifier.padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Keying by id keeps row state with its server across list changes; duplicate ids make
            // LazyColumn throw.
            items(list.value, key = { x -> x.id }) { server ->
                ImapServerListItem(
                    item = server,
                    onEditClick = ImapServerClickAction(vm, server),
                    onDeleteClick = ImapServerDeleteAction(vm, server)
                )
            }
        }
    }
    // The Unit key runs init once per entry into composition; re-entering calls it again, and
    // dispose undoes nothing.
    DisposableEffect(key1 = Unit) {
        vm.init()
        onDispose { }
    }
}

@Composable
@Preview(showBackground = true)
fun ImapServerListPreview() {
    AppPreviewWrapper {
        ImapServerList()
    }
}
