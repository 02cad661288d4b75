/*
 * Holds the list of visible IMAP servers for a dropdown, fetched once by loadData through the IMAP
 * server client.
 */
package com.example.mailorganizer.viewmodel.configuration

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.imap.IncomingImapServerDto
import com.example.mailorganizer.helper.http.interfaces.IImapServerClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.viewmodel.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow

class ImapServerDropdownViewModel(
    private val imapClient: IImapServerClient,
    auth: IAuthHelper,
    nav: INavigationHelper,
    snackBar: ISnackBarHelper,
    storage: IStorageHelper
) : BaseViewModel(auth, nav, snackBar, storage) {
    /**
     * The list lives in a Compose state wrapped by the flow. Updates replace the inner state's
     * value, so the flow itself keeps the same object.
     */
    val servers = MutableStateFlow<MutableState<List<IncomingImapServerDto>>>(mutableStateOf(emptyList()))

    override fun loadData() {
        // Observers see new data through the inner state, not through a new flow emission.
        getApiData(imapClient.getVisibleImapServers()) { servers.value.value = it }
    }
}
