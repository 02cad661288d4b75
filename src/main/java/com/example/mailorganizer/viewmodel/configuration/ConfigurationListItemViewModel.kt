/*
 * Backs one configuration row. init copies an IncomingConfigurationDto into Compose state, and the
 * handlers use its key to turn the configuration or a folder on or off, load its folders, or
 * navigate. Enabling and disabling change the shown state only inside the block passed to apiCall.
 * Folder switches report back through a callback supplied by the caller. init must run before any
 * other method, since each one reads currentItem.
 */
package com.example.mailorganizer.viewmodel.configuration

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.config.IncomingConfigurationDto
import com.example.mailorganizer.helper.http.dto.folder.IncomingFolderShortDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.http.interfaces.IConfigurationFolderClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.navigation.toAddFolder
import com.example.mailorganizer.helper.navigation.toEditConfig
import com.example.mailorganizer.helper.navigation.toEditFolder
import com.example.mailorganizer.helper.navigation.toListAction
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class ConfigurationListItemViewModel(
    private val configClient: IConfigurationClient,
    private val folderClient: IConfigurationFolderClient,
    nav: INavigationHelper,
    auth: IAuthHelper,
    snackBar: ISnackBarHelper,
    storage: IStorageHelper
) : BaseViewModel(auth, nav, snackBar, storage) {

    /**
     * Holds a Compose state inside a StateFlow. loadFolders replaces the inner state's value, so
     * the flow keeps the same state object and Compose readers of that value see the new list.
     */
    val folders = MutableStateFlow(mutableStateOf(emptyList<IncomingFolderShortDto>()))

    val isEnabled = mutableStateOf(false)

    val displayName = mutableStateOf("")

    val folderCount: MutableState<Int> = mutableIntStateOf(0)

    /**
     * lateinit, so reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var currentItem: IncomingConfigurationDto

    fun init(currentItem: IncomingConfigurationDto) : ConfigurationListItemViewModel {

        Log.d("ConfigurationListItemViewModel", "init configuration ${currentItem.displayName}")

        this.currentItem = currentItem

        // The switch shows the inverse of ignore, so a configuration with ignore set to true
        // starts switched off.
        isEnabled.value = !currentItem.ignore

        displayName.value = currentItem.displayName

        folderCount.value = currentItem.folderCount

        return this
    }

    fun onChange(value: Boolean) {

        Log.d("ConfigurationListItemViewModel", "onChange $value")

        // The new switch value chooses the request, and isEnabled is set only in the block given
        // to apiCall, not before the call.
        if(value) {
            apiCall(configClient.enableConfiguration(currentItem.key)) {
                isEnabled.value = true
            }
        } else {
            apiCall(configClient.disableConfiguration(currentItem.key)) {
                isEnabled.value = false
            }
        }
    }

    /**
     * The folder's switch state lives with the caller, which gets the requested value back through
     * callback from the apiCall block.
     */
    fun onFolderSwitch(folder: IncomingFolderShortDto, value: Boolean, callback: (enabled: Boolean) -> Unit) {

        Log.d("ConfigurationListItemViewModel", "onFolderSwitch $folder $value")

        if(value) {
            apiCall(folderClient.enableFolder(currentItem.key, folder.key)) {
                callback(true)
            }
        } else {
            apiCall(folderClient.disableFolder(currentItem.key, folder.key)) {
                callback(false)
            }
        }

    }

    fun onAddFolderClick() {
        Log.d("ConfigurationListItemViewModel", "onAddFolderClick")
        nav.toAddFolder(currentItem)
    }

    fun onFolderClicked(folder: IncomingFolderShortDto) {
        Log.d("ConfigurationListItemViewModel", "onFolderClicked")
        // Stores the folder under a key made from its key before navigating, so a folder with key
        // 7 is saved as "folder-7". onEditFolderClick writes the same key.
        storage.setState("folder-${folder.key}", folder.folder)
        nav.toListAction(currentItem, folder)
    }

    fun onEditFolderClick(folder: IncomingFolderShortDto) {
        Log.d("ConfigurationListItemViewModel", "onEditFolderClick")
        storage.setState("folder-${folder.key}", folder.folder)
        nav.toEditFolder(currentItem, folder)
    }

    fun onItemClicked() {
        Log.d("ConfigurationListItemViewModel", "onItemClicked")
        nav.toEditConfig(currentItem)
    }

    fun loadFolders() {
        Log.d("ConfigurationListItemViewModel", "loadFolders")
        // Loads the folders of this configuration by its key. Until it runs, folders holds the
        // empty list.
        getApiData(folderClient.getFolders(currentItem.key)) { f ->
            folders.value.value = f
        }
    }
}
