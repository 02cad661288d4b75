/*
 * Backs the form that adds a new IMAP server or edits an existing one. The route's imapServerKey
 * chooses the mode. When it is set, init loads the server and fills the Compose states, and
 * onAddClick sends an edit. Otherwise onAddClick sends an add. Both requests go through the base
 * class's apiCall, and on success the code shows a snackbar and navigates back.
 */
package com.example.mailorganizer.viewmodel.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.toInt
import com.example.mailorganizer.helper.http.dto.toSecureSocket
import com.example.mailorganizer.helper.http.interfaces.IImapServerClient
import com.example.mailorganizer.helper.http.interfaces.ImapServerDto
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.ui.configurations.add.ImapServerInputData
import com.example.mailorganizer.ui.configurations.add.isNotEmpty
import com.example.mailorganizer.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class AddEditImapServerViewModel(
    private val client: IImapServerClient,
    auth: IAuthHelper,
    nav: INavigationHelper,
    snackBar: ISnackBarHelper,
    storage: IStorageHelper,
) : BaseViewModel(auth, nav, snackBar, storage) {

    /**
     * A null or empty key means add mode, and init and onAddClick both branch on this.
     */
    val serverKey = params.imapServerKey

    val labelState: MutableState<String> = mutableStateOf("")
    val descriptionState: MutableState<String> = mutableStateOf("")
    /**
     * The flow holds one list object that is changed in place, so the flow's value reference never
     * changes. Compose readers of the list still see each edit.
     */
    val tagsState: MutableStateFlow<SnapshotStateList<String>> = MutableStateFlow(mutableStateListOf<String>())

    /**
     * Starts as an empty input object rather than null. If it is set to null, onAddClick sends
     * nothing.
     */
    val serverInputState: MutableState<ImapServerInputData?> = mutableStateOf(ImapServerInputData())

    val visibleState: MutableState<Boolean> = mutableStateOf(false)

    val isDirtyState: MutableState<Boolean> = mutableStateOf(false)
    val requiredMissingState: MutableState<Boolean> = mutableStateOf(false)

    var label : String
        get() = labelState.value
        set(value) { labelState.value = value }
    var description : String
        get() = descriptionState.value
        set(value) { descriptionState.value = value }

    var serverInput : ImapServerInputData?
        get() = serverInputState.value
        set(value) { serverInputState.value = value }
    var visible : Boolean
        get() = visibleState.value
        set(value) { visibleState.value = value }

    /**
     * Only the edit form loads anything. The callback overwrites the label, description,
     * visibility, tags and connection fields.
     */
    fun init(){
        if(!serverKey.isNullOrEmpty()){
            getApiData(client.getImapServer(serverKey)){
                label = it.label
                description = it.description
                visible = it.visible
                // The tags are cleared and refilled in place so the list that the UI already
                // observes is updated.
                tagsState.value.apply { clear(); addAll(it.tags) }
                // The DTO's numeric secureSocket is converted to the form's type here. onAddClick
                // converts it back with toInt before sending.
                serverInput = ImapServerInputData(it.server, it.port, it.secureSocket.toSecureSocket())
            }
        }
    }

    /**
     * The branch is chosen by the same key test as init. Adding sends a null id, and editing sends
     * the key both as the argument and as id.
     */
    fun onAddClick(){
        if(serverKey.isNullOrEmpty()){
            serverInput?.let {
                // In add mode, id is null and the tags are sent as a copy made by toList().
                apiCall(
                    client.addServer(
                        ImapServerDto(
                            id = null,
                            label = label,
                            description = description,
                            visible = visible,
                            tags = tagsState.value.toList(),

                            server = it.server,
                            port = it.port,
                            secureSocket = it.secureSocket.toInt()
                        )
                    )
                ){ _ ->
                    snackBar.showMessage("Added IMAP Server")
                    // The snackbar is shown before navigating back, and both run only on success.
                    nav.back()
                }
            }
        }else{
            serverInput?.let {
                // The key is passed both as the request argument and as the DTO id.
                apiCall(
                    client.editServer(
                        serverKey,
                        ImapServerDto(
                            id = serverKey,
                            label = label,
                            description = description,
                            visible = visible,
                            tags = tagsState.value.toList(),

                            server = it.server,
                            port = it.port,
                            secureSocket = it.secureSocket.toInt()
                        )
                    )
                ){ _ ->
                    snackBar.showMessage("Added IMAP Server")
                    nav.back()
                }
            }
        }
    }

    /**
     * Requires a non-empty label and a serverInput that passes isNotEmpty. Whitespace-only labels
     * pass the length check.
     */
    fun canAdd() = label.length > 0 && serverInput.isNotEmpty()

}
