/*
 * Holds the state of a wizard that adds a mail configuration: display name, configuration id, IMAP
 * user and outgoing server, each as Compose state. createConfiguration sends all of these in one
 * call and stores the returned id in configId. The update methods and the back-navigation hook
 * reuse that id, so they act on the configuration the wizard created. init installs a hook that
 * deletes that configuration on back navigation, and onCleared removes the hook.
 */
package com.example.mailorganizer.viewmodel.configuration

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.config.FullOutgoingConfigurationDto
import com.example.mailorganizer.helper.http.dto.config.OutgoingConfigurationDto
import com.example.mailorganizer.helper.http.dto.imap.ImapAccountUpdateDto
import com.example.mailorganizer.helper.http.dto.imap.OutgoingImapServerDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.util.ImapUser
import com.example.mailorganizer.viewmodel.BaseViewModel

class AddConfigurationViewModel(private val configClient: IConfigurationClient, nav: INavigationHelper, auth: IAuthHelper, snackBar: ISnackBarHelper, storage: IStorageHelper) : BaseViewModel(auth, nav, snackBar, storage) {
    var displayName = mutableStateOf("")
        private set
    /**
     * Stays empty until createConfiguration's callback receives a non-null id, so the back hook
     * deletes nothing before then.
     */
    val configId = mutableStateOf("")
    var user = mutableStateOf(ImapUser())
        private set
    val server: MutableState<OutgoingImapServerDto?> = mutableStateOf(null)

    fun updateName(value: String){
        this.displayName.value = value
    }
    fun updateServer(value: OutgoingImapServerDto?)
    {
        this.server.value = value
    }

    fun isUserValid(): Boolean{
        return !user.value.email.isNullOrBlank() && !user.value.password.isNullOrBlank()
    }
    /**
     * A null server is invalid. A server with a non-empty serverId is valid whatever its host and
     * port. Otherwise it needs a host and a port above zero, with a null port counted as 0: host
     * "h" with port null fails, and with port 993 it passes.
     */
    fun isServerValid(): Boolean{
        if(server.value == null){
            return false
        }
        if(!server.value!!.serverId.isNullOrEmpty())
        {
            return true;
        }

        return !server.value!!.server.isNullOrEmpty() && (server.value!!.port?:0) > 0

    }

    /**
     * Returns without calling onDone when the display name is empty or no configuration id exists
     * yet.
     */
    fun updateConfig(onDone: () -> Unit){
        if(displayName.value.isEmpty()){
            return
        }
        if(configId.value.isBlank()){
            return
        }
        // The true flag is sent the same way createConfiguration sends it.
        val config = OutgoingConfigurationDto(true,displayName.value)
        this.apiCall(this.configClient.updateConfiguration(configId.value, config)){
            onDone()
        }
    }

    fun createConfiguration(onDone: () -> Unit){
        // checkNotNull throws IllegalStateException when the password or the server is null. The
        // email is passed on as it is, even if null.
        val imapUser = ImapAccountUpdateDto(user.value.email, checkNotNull(user.value.password))
        val imapServer = checkNotNull(server.value)
        val config = FullOutgoingConfigurationDto(true, displayName.value, imapUser, imapServer)
        this.apiCall(this.configClient.addFullConfiguration(config)){
            // A null result leaves configId unchanged, but the message and onDone still run.
            if(it != null) {
                configId.value = it
            }
            snackBar.showMessage("Added Mail Account")
            onDone()
        }

    }

    val email: String
        get() = auth.email
    /**
     * Missing or blank credentials return without calling onDone.
     */
    fun updateUserInformation(onDone: () -> Unit){
        val u = user.value
        val email = u.email
        val pw = u.password
        if(email == null|| pw == null)
            return
        if(email.isBlank() || pw.isBlank())
            return
        val upd = ImapAccountUpdateDto(email, pw)
        // Uses whatever configId holds at call time, normally the id stored by
        // createConfiguration.
        apiCall(configClient.updateUserInformation(configId.value, upd)){
            snackBar.showMessage("Updated Account")
            onDone()
        }
    }
    fun updateServerInformation(onDone: () -> Unit){
        val srv = server.value
        // A null server returns without calling onDone.
        if(srv == null)
            return
        apiCall(configClient.updateImapServer(configId.value, srv)){
            snackBar.showMessage("Updated Server")
            onDone()
        }
    }

    fun onFinishClick() {
        nav.back()
    }

    /**
     * Once the wizard is left, its back action no longer applies.
     */
    override fun onCleared() {
        nav.onNavBack = null
    }

    /**
     * Each call replaces any earlier hook on the shared navigation helper.
     */
    fun init() {
        // On back navigation, delete a configuration that was already created
        nav.onNavBack = {
            if(configId.value.isNotEmpty()){
                // The delete result is ignored by the empty callback.
                apiCall(configClient.deleteConfiguration(configId.value)){}
            }
        }
    }

}
