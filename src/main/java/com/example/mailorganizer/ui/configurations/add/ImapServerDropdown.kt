/*
 * Shows a dropdown of incoming IMAP servers taken from the view model and reports the server the
 * user picks to the caller. The server list and the loading flag come from the view model, and the
 * current pick is kept in local remembered state. That local pick is what shows the chosen
 * server's description under the dropdown. Loading starts from an effect after the first
 * composition, so the dropdown shows whatever the view model already holds until loadData updates
 * it.
 */
package com.example.mailorganizer.ui.configurations.add

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.example.mailorganizer.R
import com.example.mailorganizer.helper.http.dto.imap.IncomingImapServerDto
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.DropdownSelect
import com.example.mailorganizer.viewmodel.configuration.ImapServerDropdownViewModel

import org.koin.androidx.compose.koinViewModel

@Composable
fun ImapServerDropdown(
    onSelect: (IncomingImapServerDto) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    vm: ImapServerDropdownViewModel = koinViewModel()
) {
    val serversState by vm.servers.collectAsState()
    val isLoading by vm.isLoadingState
    // The pick survives recomposition and starts as null, so no description is shown until the
    // user chooses a server.
    var selected by remember { mutableStateOf<IncomingImapServerDto?>(null) }

    val notSelectedText = stringResource(R.string.selectServer_placeholder)
    // Gives the text for the closed field; a null selection falls back to the placeholder string.
    val textMap = { server: IncomingImapServerDto? ->
        server?.label ?: notSelectedText
    }

    // On a pick the server is stored locally before onSelect is called, so both the description
    // below and the caller see the same server.
    DropdownSelect(
        data = serversState.value,
        label = "Imap server",
        modifier = modifier,
        nullSelectItem = {
            Row {
                Text(
                    text = notSelectedText,
                    modifier = modifier.weight(1f),
                    textAlign = TextAlign.Center
                )
            }
        },
        itemVisual = { server ->
            Row {
                Icon(
                    imageVector = Icons.Outlined.Dns,
                    contentDescription = "",
                )
                Text(
                    text = server.label,
                    modifier = modifier.weight(1f),
                    textAlign = TextAlign.Center
                )
            }
        },
        enabled = enabled,
        onSelected = {
            selected = it
            onSelect(it)
        },
        displaySelector = textMap,
        isLoading = isLoading
    )
    // Placed after the dropdown, so the description appears beneath it only when something is
    // selected.
    selected?.let {
        Text(
            it.description,
            modifier = Modifier.padding(
                0.dp, 10.dp
            )
        )
    }

    // Keying on Unit runs loadData once when this composable enters composition, not on every
    // recomposition; nothing is cleaned up on dispose.
    DisposableEffect(Unit) {
        vm.loadData()
        onDispose { }
    }
}

@Preview
@Composable
fun ImapServerDropdownPreview() {
    AppPreviewWrapper {
        ImapServerDropdown(onSelect = {})
    }
}
