/*
 * Backs the screen for adding or editing one mail action inside a folder of a configuration. Each
 * editable field pairs a Compose state with a property whose setter also writes into currentState,
 * so currentState is the DTO that onSubmit sends. init starts the folder request and, when an
 * action key is present, the action request. Each of their callbacks checks whether the other's
 * data is already there before matching targetFolder, so the match does not depend on which reply
 * comes first. delete and onEnableChange call the server at once rather than waiting for submit.
 */
package com.example.mailorganizer.viewmodel.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.EmailField
import com.example.mailorganizer.helper.http.dto.toInt
import com.example.mailorganizer.helper.http.dto.toMatchPattern
import com.example.mailorganizer.helper.http.dto.action.IncomingActionDto
import com.example.mailorganizer.helper.http.dto.action.MatchPattern
import com.example.mailorganizer.helper.http.dto.action.OutgoingActionDto
import com.example.mailorganizer.helper.http.dto.action.PatternDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationActionClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.util.getAction
import com.example.mailorganizer.util.getConfig
import com.example.mailorganizer.util.getFolder
import com.example.mailorganizer.viewmodel.BaseViewModel
import com.example.mailorganizer.viewmodel.EnumWithIconViewModel
import com.example.mailorganizer.viewmodel.mapToViewModel
import com.example.mailorganizer.viewmodel.folder.FolderSelectViewModel

import kotlinx.coroutines.flow.MutableStateFlow

class AddActionViewModel(
    private val client: IConfigurationActionClient,
    auth: IAuthHelper,
    nav: INavigationHelper,
    snackBar: ISnackBarHelper,
    storage: IStorageHelper
) : BaseViewModel(auth, nav, snackBar, storage, true) {

    private val configKey = params.getConfig()
    private val folderKey = params.getFolder()
    private val actionKey = params.cAction
    /**
     * isEditing is set only by params.action being UPDATE, while onSubmit chooses between add and
     * update by whether actionKey is blank.
     */
    val isEditing = params.action == ActionType.UPDATE

    /**
     * Starts as IncomingActionDto.empty() and is replaced as a whole when an existing action
     * loads; the property setters below mutate whichever instance is current.
     */
    var currentState: IncomingActionDto = IncomingActionDto.empty()

    /**
     * The folders property reads and writes the inner MutableState, so this class never replaces
     * the flow's own value.
     */
    val foldersState =
        MutableStateFlow<MutableState<List<FolderSelectViewModel>>>(mutableStateOf(listOf()))
    val actionNameState = mutableStateOf("")
    val targetFolderState = mutableStateOf<FolderSelectViewModel?>(null)
    val selectedMatchPatternState = mutableStateOf(MatchPattern.Any)
    val emailFieldState = mutableStateOf<EnumWithIconViewModel<EmailField>?>(null)
    val createTargetState = mutableStateOf(false)
    val onlyReadState = mutableStateOf(false)
    val isEnabledState = mutableStateOf(true)
    /**
     * Built once in enum declaration order; init indexes this list by the stored emailField
     * number, so that number must be a valid position in it.
     */
    val emailFields = getMappedEmailFields()

    private fun getMappedEmailFields(): List<EnumWithIconViewModel<EmailField>> {
        return EmailField.entries.map { it.mapToViewModel() }
    }

    /**
     * Takes the action from params.getAction() rather than actionKey, and returns to the previous
     * screen from the apiCall callback.
     */
    fun delete() {
        this.apiCall(
            client.deleteAction(configKey, folderKey, params.getAction())
        ) {
            this.nav.back()
        }
    }

    /**
     * isEnabled, and with it currentState.ignore, changes only inside the callback, so the switch
     * follows the server's reply rather than the tap.
     */
    fun onEnableChange(value: Boolean) {
        if (value) {
            this.apiCall(
                client.enableAction(configKey, folderKey, params.getAction())
            ) {
                isEnabled = true
            }
        } else {
            this.apiCall(
                client.disableAction(configKey, folderKey, params.getAction())
            ) {
                isEnabled = false
            }
        }
    }

    fun init() {
        this.getApiData(client.getFolders(configKey)) { apiFolders ->
            val folder =
                this.storage.getState("folder-${folderKey}")

            // The folder the action belongs to cannot be its own target
            folders = FolderSelectViewModel.fromApiData(apiFolders) { x -> x != folder }

            // Applies when the action reply arrived before the folder list, so currentState
            // already holds the target path to match.
            if (isEditing && currentState.targetFolder.isNotBlank()) {
                targetFolder = folders.firstOrNull { it.path == currentState.targetFolder }
            }
        }

        // With a blank key the form keeps its defaults and currentState stays empty.
        if (!actionKey.isNullOrBlank()) {
            this.getApiData(client.getAction(configKey, folderKey, actionKey)) {
                this.currentState = it
                actionName = it.action
                selectedMatchPattern = it.matchPattern.toMatchPattern()
                createTarget = it.createTargetIfNotExists
                onlyRead = it.onlySeen
                isEnabled = !it.ignore

                // A null field leaves the dropdown unselected; the !! repeats the null check
                // because the value is read from a mutable property.
                if (it.emailField != null) {
                    emailField = emailFields[it.emailField!!]
                }

                // An empty list means the folder request has not finished yet, and the folder
                // callback will do the match instead.
                if (folders.isNotEmpty()) {
                    targetFolder = folders.firstOrNull { f -> f.path == it.targetFolder }
                }
            }
        }
    }

    /**
     * Adding navigates back on success, while updating passes no callback and stays on the screen.
     */
    fun onSubmit() {
        if (actionKey.isNullOrBlank()) {
            this.apiCall(
                client.addAction(
                    configKey,
                    folderKey,
                    OutgoingActionDto.fromIncomingActionDto(currentState)
                )
            ) {
                this.nav.back()
            }
        } else {
            this.apiCall(
                client.updateAction(
                    configKey,
                    folderKey,
                    actionKey,
                    OutgoingActionDto.fromIncomingActionDto(currentState)
                )
            )
        }
    }

    var isEnabled: Boolean
        get() = isEnabledState.value
        set(value) {
            isEnabledState.value = value
            // The DTO stores the inverse, so enabled true becomes ignore false.
            currentState.ignore = !value
        }

    var actionName: String
        get() = actionNameState.value
        set(value) {
            actionNameState.value = value
            currentState.action = value
        }

    var targetFolder: FolderSelectViewModel?
        get() = targetFolderState.value
        set(value) {
            targetFolderState.value = value
            // Setting null clears only the selection on screen; currentState keeps the previous
            // path.
            if (value != null) {
                currentState.targetFolder = value.path
            }
        }

    var selectedMatchPattern: MatchPattern
        get() = selectedMatchPatternState.value
        set(value) {
            selectedMatchPatternState.value = value
            currentState.matchPattern = value.toInt()
        }

    var emailField: EnumWithIconViewModel<EmailField>?
        get() = emailFieldState.value
        set(value) {
            emailFieldState.value = value
            // A null wrapper leaves currentState untouched, but a wrapper whose inner value is
            // null writes null.
            if (value != null) {
                currentState.emailField = value.value?.toInt()
            }
        }

    var createTarget: Boolean
        get() = createTargetState.value
        set(value) {
            createTargetState.value = value
            currentState.createTargetIfNotExists = value
        }

    var onlyRead: Boolean
        get() = onlyReadState.value
        set(value) {
            onlyReadState.value = value
            currentState.onlySeen = value
        }

    /**
     * Only the screen state is stored here; nothing is mirrored into currentState.
     */
    var folders: List<FolderSelectViewModel>
        get() = foldersState.value.value
        set(value) {
            foldersState.value.value = value
        }

    /**
     * Has no state of its own and reads and writes currentState.patterns directly.
     */
    var patterns: List<PatternDto>
        get() = currentState.patterns
        set(value) {
            currentState.patterns = value
        }
}
