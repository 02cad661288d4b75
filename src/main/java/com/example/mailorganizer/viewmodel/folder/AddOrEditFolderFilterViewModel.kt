/*
 * Backs the screen that adds or edits one folder filter for a configuration, keeping every form
 * field in Compose state that the UI reads and writes. init fetches the server's folder paths,
 * publishes them and flags init as finished, then fetches the existing filters and narrows the
 * list to paths without one. loadEditData works only in update mode, matching the saved filter's
 * folder against the current folders list, so it needs that list filled first. onSubmitClick
 * builds an OutgoingFolderDto from the state and adds or updates depending on the action, while
 * delete and the enable toggle call the folder client directly.
 */
package com.example.mailorganizer.viewmodel.folder

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.EmailField
import com.example.mailorganizer.helper.http.dto.toInt
import com.example.mailorganizer.helper.http.dto.folder.OutgoingFolderDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.http.interfaces.IConfigurationFolderClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.navigation.toListAction
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.util.config
import com.example.mailorganizer.util.folder
import com.example.mailorganizer.viewmodel.BaseViewModel
import com.example.mailorganizer.viewmodel.EnumWithIconViewModel
import com.example.mailorganizer.viewmodel.mapToViewModel

import kotlinx.coroutines.flow.MutableStateFlow

class AddOrEditFolderFilterViewModel(
    nav: INavigationHelper,
    private val configClient: IConfigurationClient,
    private val folderClient: IConfigurationFolderClient,
    auth: IAuthHelper,
    snackBar: ISnackBarHelper,
    storage: IStorageHelper
) : BaseViewModel(auth, nav, snackBar, storage, true) {

    /**
     * Identifies the configuration in every client call below.
     */
    private val key = params.config
    /**
     * Set after a successful match, so repeated loadEditData calls do not overwrite the user's
     * later edits.
     */
    private var isLoaded = false
    private var separator: String? = null
    /**
     * Has no UI state; it is copied from the loaded filter and sent back unchanged, staying false
     * for new filters.
     */
    private var notOpenFolder = false

    val isEditing = params.action == ActionType.UPDATE

    val isInitFinish = mutableStateOf(false)

    val foldersState: MutableStateFlow<MutableState<List<FolderSelectViewModel>>> =
        MutableStateFlow(mutableStateOf(listOf()))
    var folders: List<FolderSelectViewModel>
        get() = foldersState.value.value
        /**
         * Writes into the inner MutableState, so Compose readers see the new list while the flow
         * keeps the same value object.
         */
        private set(value) {
            foldersState.value.value = value
        }

    val selectedFolderState = mutableStateOf<FolderSelectViewModel?>(null)
    var selectedFolder by selectedFolderState

    val emailFields = getMappedEmailFields()

    val isEnabledState = mutableStateOf(false)
    var isEnabled by isEnabledState

    val selectedEmailFieldState = mutableStateOf<EnumWithIconViewModel<EmailField>?>(null)
    var selectedEmailField by selectedEmailFieldState

    val createFolderIfNotExistsState = mutableStateOf(false)
    var createFolderIfNotExists by createFolderIfNotExistsState

    val onlyReadState = mutableStateOf(false)
    var onlySeen by onlyReadState

    val elementsToFetchState = mutableStateOf("")
    var elementsToFetch by elementsToFetchState

    fun loadEditData() {
        if (!isEditing) return
        if (isLoaded) return
        val folder = params.folder
        // The saved filter is matched to a list entry by exact path; the whole form is filled from
        // the first match.
        getApiData(folderClient.getFolder(key, folder)) {
            for (element in folders) {
                if (element.path == it.folder) {
                    selectedFolder = element
                    // The stored number is used as a position in EmailField.entries, for example 0
                    // selects the first entry.
                    selectedEmailField = emailFields[it.emailField]
                    notOpenFolder = it.notOpenFolder
                    onlySeen = it.onlySeen
                    isEnabled = !it.ignore
                    elementsToFetch = it.elementsToFetch.toString()
                    createFolderIfNotExists = it.createTargetIfNotExists
                    isLoaded = true
                    return@getApiData
                }
            }
            // Reached only when no listed folder has the saved path.
            throw NoSuchElementException("Collection contains no element matching the predicate.")
        }
    }

    fun init() {
        getApiData(
            configClient.getFolders(key),
            false
        ) { paths ->
            folders = FolderSelectViewModel.fromApiData(paths)
            separator = paths.separator
            isInitFinish.value = true
            getApiData(
                folderClient.getFolders(key)
            ) { existingFolders ->
                // Only offer server folders that have no filter yet
                folders = FolderSelectViewModel.fromApiData(paths) { path ->
                    existingFolders.none {
                        // Case is ignored, so an existing filter on "INBOX" hides the path
                        // "Inbox".
                        it.folder.equals(path, true)
                    }
                }
            }
        }
    }

    fun canSave(): Boolean {
        return selectedFolder != null && !isLoadingState.value
    }

    fun onSubmitClick() {
        val f = selectedFolder
            ?: return

        val request = OutgoingFolderDto(
            folder = f.path,
            ignore = isEditing && !isEnabled,
            onlySeen = onlySeen,
            createTargetIfNotExists = createFolderIfNotExists,
            elementsToFetch = if (elementsToFetch.isNotBlank()) elementsToFetch.toIntOrNull()
                ?: return snackBar.showMessage("Elements to fetch must be a number") else -1,
            notOpenFolder = notOpenFolder,
            emailField = selectedEmailField?.value?.toInt()
        )

        // Other action types do nothing.
        when (params.action) {
            ActionType.ADD -> {
                apiCall(folderClient.addFolder(key, request)) {
                    snackBar.showMessage("Added Folder Filter")
                    nav.back()
                }
            }

            ActionType.UPDATE -> {
                // Unlike add, an update stays on this screen.
                apiCall(folderClient.updateFolder(key, params.folder, request)) {
                    snackBar.showMessage("Updated Folder Filter")
                }
            }

            else -> {}
        }
    }

    fun onManageClick() {
        nav.toListAction(params.config, params.folder)
    }

    private fun getMappedEmailFields(): List<EnumWithIconViewModel<EmailField>> {
        return EmailField
            .entries
            .map { it.mapToViewModel() }
    }

    fun delete() {
        // Targets the filter by the folder from the navigation parameters, not the selected
        // folder.
        apiCall(folderClient.deleteFolder(key, params.folder)) {
            snackBar.showMessage("Deleted Folder Filter")
            nav.back()
        }
    }

    fun onEnableChange(value: Boolean) {
        if (value) {
            // isEnabled changes only inside the callback, so the switch shows the new value once
            // the callback runs.
            apiCall(folderClient.enableFolder(key, params.folder)) {
                isEnabled = true
            }
        } else {
            apiCall(folderClient.disableFolder(key, params.folder)) {
                isEnabled = false
            }
        }
    }
}
