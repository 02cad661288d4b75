/*
 * Loads one mail configuration, chosen by the key in the route parameters, into Compose state, and
 * sends each edit back through the configuration client. loadData fills the fields. Each handler
 * then makes one client call with the same key and updates state or shows a message in that call's
 * callback.
 */
package com.example.mailorganizer.viewmodel.configuration

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.config.IncomingConfigurationDto
import com.example.mailorganizer.helper.http.dto.config.OutgoingConfigurationDto
import com.example.mailorganizer.helper.http.dto.imap.ImapAccountUpdateDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.util.getConfig
import com.example.mailorganizer.util.ImapUser
import com.example.mailorganizer.viewmodel.BaseViewModel

/**
 * ViewModel for editing a configuration
 * @param nav Navigation helper
 * @param client Configuration client
 */
class EditConfigurationViewModel(
    nav: INavigationHelper,
    private val client: IConfigurationClient,
    auth: IAuthHelper,
    snackBar: ISnackBarHelper,
    storage: IStorageHelper
) : BaseViewModel(auth, nav, snackBar, storage) {
    /**
     * Read from the route parameters once, when the object is built, so every call below targets
     * the same configuration.
     */
    private val key: String = params.getConfig()
    val displayName: MutableState<String> = mutableStateOf("")
    val user : MutableState<ImapUser> = mutableStateOf(ImapUser("", ""))
    val server: MutableState<String> = mutableStateOf("")
    val isEnabled: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Set only inside the loadData callback. Reading it before that callback has run would throw.
     */
    private lateinit var currentConfiguration: IncomingConfigurationDto
    override fun loadData() {
        // This screen only supports editing an existing configuration, so any other route action
        // fails at once.
        if (params.action != ActionType.UPDATE) throw Throwable("Invalid route params");
        getApiData(client.getConfiguration(key)) { data: IncomingConfigurationDto ->
            currentConfiguration = data
            displayName.value = currentConfiguration.displayName
            server.value = currentConfiguration.server
            user.value.email = currentConfiguration.email
            // The stored password is never shown. Clearing it means onUpdateUser sends nothing
            // until the user enters a new password.
            user.value.password = null;
            // The server stores an ignore flag, so the switch shows its inverse: ignore = true
            // gives isEnabled = false.
            isEnabled.value = !currentConfiguration.ignore
        }
    }

    fun onDisplayNameChanged(value: String) {
        displayName.value = value
    }

    fun onUpdateDisplayName() {
        // The first argument is the ignore flag again, rebuilt from the switch state, so renaming
        // also resends the current enabled state.
        apiCall(client.updateConfiguration(key, OutgoingConfigurationDto(!isEnabled.value, displayName.value))) {
            snackBar.showMessage("Updated Displayed Name")
        }
    }

    /**
     * The switch state changes only in the callback of the matching client call, not at the moment
     * the user toggles it.
     */
    fun onEnableChange(value: Boolean) {
        if(value){
            apiCall(client.enableConfiguration(key)) {
                isEnabled.value = true
            }
        }else{
            apiCall(client.disableConfiguration(key)) {
                isEnabled.value = false
            }
        }
    }

    fun onUpdateUser() {
        // With no password entered this does nothing.
        user.value.password?.let {password ->
            apiCall(client.updateUserInformation(key, ImapAccountUpdateDto(password = password))) {
                snackBar.showMessage("Updated Account")
            }

        }
    }

    fun delete() {
        // Navigation back happens in the callback, after the message is shown.
        apiCall(client.deleteConfiguration(key)) {
            snackBar.showMessage("Deleted Account")
            nav.back()
        }
    }

}
