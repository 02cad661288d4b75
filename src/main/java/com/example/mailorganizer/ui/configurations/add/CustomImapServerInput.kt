/*
 * Builds a Compose form for an IMAP host, port and secure-socket choice, and reports the result as
 * an ImapServerInputData. Three state values are seeded from data the first time the form is
 * composed. Each edit changes one of them, and an effect keyed on all three then passes a fresh
 * value, or null, to onChange. The two extension checks let callers test a possibly null value.
 */
package com.example.mailorganizer.ui.configurations.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.helper.http.dto.SecureSocket
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.DropdownSelect

/**
 * Counts as empty when there is no value, or the host is empty and the port is not positive.
 * Because this tests isEmpty and isNotEmpty tests isNotBlank, a host of only spaces with port 0
 * counts as neither.
 */
fun ImapServerInputData?.isEmpty(): Boolean =
    this == null || (server.isEmpty() && port <= 0)

fun ImapServerInputData?.isNotEmpty(): Boolean =
    this != null && server.isNotBlank() && port > 0

@Composable
fun CustomImapServerInput(
    data: ImapServerInputData? = ImapServerInputData(),
    onChange: (ImapServerInputData?) -> Unit,
    modifier: Modifier = Modifier,
    emptyIsError: Boolean = false,
    enabled: Boolean = true
) {
    // remember keeps these values across recompositions, so a later change to data does not reset
    // the fields.
    var server by remember { mutableStateOf(data?.server ?: "") }
    var port by remember { mutableStateOf(data?.port.toString()) }
    var secureSocket by remember { mutableStateOf(data?.secureSocket ?: SecureSocket.None) }

    // Runs again whenever host, port or socket changes, and reports null while the host or port is
    // blank.
    LaunchedEffect(server, port, secureSocket) {
        if (server.isNotBlank() && port.isNotBlank())
            onChange(ImapServerInputData(server, port.toInt(), secureSocket))
        else
            onChange(null)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 15.dp, end = 15.dp, bottom = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    )
    {
        // Host and port sit side by side. Weights 6 and 2 give the host field six eighths, or
        // three quarters, of the row width.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                Modifier
                    .weight(6f)
                    .padding(vertical = 0.dp, horizontal = 0.dp)
            ) {
                OutlinedTextField(
                    value = server,
                    onValueChange = { server = it },
                    label = { Text("Host") },
                    enabled = enabled,
                    isError = emptyIsError && server.isEmpty(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Ascii),
                    singleLine = true,
                )
            }
            Row(
                Modifier
                    .weight(2f)
                    .padding(vertical = 0.dp, horizontal = 5.dp)
            ) {
                OutlinedTextField(
                    modifier = Modifier.offset(5.dp, 0.dp),
                    value = port,
                    onValueChange = {
                        // Only positive numbers are accepted; unparsable input resets the port
                        try {
                            // A parsed value of 0 or less is dropped and the previous text stays.
                            // For example, typing "0" changes nothing, while "143" is accepted.
                            if (it.toInt() > 0) port = it
                        } catch (e: Exception) {
                            // Text that does not parse as an Int resets the field to 993. This
                            // includes an emptied field, so the port never becomes blank through
                            // editing.
                            port = "993"
                        }
                    },
                    enabled = enabled,
                    label = { Text("Port") },
                    placeholder = { Text("993") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
            }
        }
        // Offers every SecureSocket value, shown by its name. A null selection falls back to
        // SecureSocket.None.
        DropdownSelect(
            data = SecureSocket.values().toList(),
            label = "Secure socket",
            selectedData = secureSocket,
            enabled = enabled,
            onSelected = {
                secureSocket = it ?: SecureSocket.None
            },
            displaySelector = {
                it.name
            },
            modifier = Modifier.padding(vertical = 0.dp, horizontal = 0.dp),
        ) {
            Icon(Icons.Filled.Lock, contentDescription = null)
        }
    }
}

@Preview
@Composable
fun CustomImapServerInputPreview() {
    AppPreviewWrapper {
        // The preview discards changes, so only the initial layout can be inspected.
        CustomImapServerInput(
            data = ImapServerInputData(),
            onChange = {},
            modifier = Modifier.fillMaxWidth()
        )
    }
}
