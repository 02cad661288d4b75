/*
 * Lets the user choose a mail server either from a dropdown or by entering one by hand, and
 * reports the result as an OutgoingImapServerDto through onChange. Both inputs write to one
 * remembered server state, and a LaunchedEffect keyed on that state forwards each new non-null
 * value. A nullable flag records which input produced the value, and each input stays enabled only
 * while the flag is null or points to it. Clearing either input resets the flag to null, so both
 * inputs become usable again.
 */
package com.example.mailorganizer.ui.configurations.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.helper.http.dto.SecureSocket
import com.example.mailorganizer.helper.http.dto.imap.OutgoingImapServerDto
import com.example.mailorganizer.helper.http.dto.toInt
import com.example.mailorganizer.ui.utils.AppPreviewWrapper

@Composable
fun ImapServerCard(
    initData: OutgoingImapServerDto?,
    onChange: (OutgoingImapServerDto) -> Unit,
    modifier: Modifier = Modifier
) {
    // Seeded from initData only on first composition, because remember has no key, so a later
    // initData does not replace the selection.
    var server: OutgoingImapServerDto? by remember {
        mutableStateOf(initData)
    }
    // Which input produced the current server: false = dropdown, true = custom input, null = none yet
    var useCustomInput: Boolean? by remember {
        mutableStateOf(null)
    }
    // Runs after each change of server. Null is never forwarded, so clearing an input does not
    // notify the caller. A value equal to initData is also skipped, which keeps the seeded value
    // from being echoed back.
    LaunchedEffect(server) {
        val s = server ?: return@LaunchedEffect
        if(s != initData) {
            onChange(s)
        }
    }
    Box(
        modifier = modifier.padding(horizontal = 5.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        OutlinedCard(
            modifier = modifier,
        ) {
            Column(
                modifier = Modifier.padding(5.dp, 5.dp, 5.dp, 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    "Mail-Server",
                    modifier = modifier.padding(5.dp),
                    fontWeight = MaterialTheme.typography.headlineMedium.fontWeight
                )
                // A selection keeps only the item's id; selecting nothing clears both server and
                // the flag. The dropdown is disabled while the custom input holds a value.
                ImapServerDropdown(
                    onSelect = {
                        server = it?.let { OutgoingImapServerDto(it.id) }
                        useCustomInput = if(server != null) false else null
                    },
                    modifier.padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 5.dp),
                    enabled = useCustomInput == null || useCustomInput == false
                )
                HorizontalDivider(
                    modifier = modifier.padding(start = 10.dp, top = 10.dp, end = 0.dp, bottom = 10.dp)
                )
                // Builds a server without id, unlike the dropdown, which sets only the id.
                CustomImapServerInput(
                    onChange = {
                        server = if(it == null) null else OutgoingImapServerDto(serverId = null, server = it.server, port = it.port, secureSocket = it.secureSocket.toInt())
                        useCustomInput = if(server != null) true else null
                    },
                    modifier = modifier.padding(0.dp),
                    enabled = useCustomInput == null || useCustomInput == true
                )
            }
        }
    }
}

/**
 * Feeds each onChange result back into local state. Because server is remembered, the card keeps
 * its own value and does not reload from data after the first composition.
 */
@PreviewLightDark
@Composable
fun ImapServerCardPreview() {
AppPreviewWrapper {
    var data by remember {
        mutableStateOf(OutgoingImapServerDto(serverId = null, server = "sdf", port = 43, secureSocket = SecureSocket.None.toInt()))
    }
    ImapServerCard(
        data,
        { data = it },
        Modifier
    )
}

}
