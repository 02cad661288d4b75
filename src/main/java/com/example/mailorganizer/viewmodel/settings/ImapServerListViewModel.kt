/*
 * Backs the IMAP server list screen. init fetches the list through getApiData and stores it in
 * servers. A click opens the edit screen for that id. A delete calls the client and then removes
 * the matching entry from the local list without fetching it again.
 */
package com.example.mailorganizer.viewmodel.settings

import androidx.compose.runtime.mutableStateOf

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.imap.IncomingImapServerDto
import com.example.mailorganizer.helper.http.interfaces.IImapServerClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.navigation.toEditImapServerSettings
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.viewmodel.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow

class ImapServerListViewModel(
    private val imapServerClient: IImapServerClient,
    auth: IAuthHelper,
    nav: INavigationHelper,
    snackBar: ISnackBarHelper,
    storage: IStorageHelper
) : BaseViewModel(auth, nav, snackBar, storage) {
    /**
     * The flow wraps a Compose MutableState, and every write goes to the inner state's value. The
     * flow itself keeps holding the same state object, so it emits no new value; readers of the
     * inner state see each change.
     */
    val serversState = MutableStateFlow(mutableStateOf(emptyList<IncomingImapServerDto>()))
    var servers: List<IncomingImapServerDto>
        set(value) { serversState.value.value = value }
        get() = serversState.value.value

    fun onClickServer(id: String) {
        nav.toEditImapServerSettings(id)
    }

    fun onDeleteServer(id: String) {
        apiCall(imapServerClient.deleteServer(id)) {
            snackBar.showMessage("Deleted IMAP Server")
            // Keeps every server whose id differs, so an id that is not in the list leaves it
            // unchanged.
            servers = servers.filter { it.id != id }
        }
    }

    fun init() {
        getApiData(imapServerClient.getImapServers()) { dto: List<IncomingImapServerDto> ->
            serversState.value.value = dto
        }
    }
}
