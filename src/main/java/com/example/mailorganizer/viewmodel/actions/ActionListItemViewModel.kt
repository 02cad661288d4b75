/*
 * Drives one row of an action list. init copies the action's name, its pattern count and its
 * enabled flag into Compose state. A click opens editing for the action, and the switch calls the
 * enable or disable endpoint. The configuration key and folder are read from params when the view
 * model is built. item is lateinit, so init must run before any click or toggle.
 */
package com.example.mailorganizer.viewmodel.actions

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.action.IncomingActionDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationActionClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.navigation.toEditAction
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.util.config
import com.example.mailorganizer.util.folder
import com.example.mailorganizer.viewmodel.BaseViewModel

class ActionListItemViewModel(
        auth: IAuthHelper,
        nav: INavigationHelper,
        private val client : IConfigurationActionClient,
        snackBar: ISnackBarHelper,
        storage: IStorageHelper
) : BaseViewModel(auth,nav,snackBar,storage) {

    lateinit var item : IncomingActionDto
    val key = params.config
    val folder = params.folder

    /**
     * Shows "text" until init puts in the action's name.
     */
    val displayNameState = mutableStateOf("text")
    val patternCountState = mutableIntStateOf(0)

    val isEnabled = mutableStateOf(false)

    fun init(action : IncomingActionDto)
    {
        item = action

        displayNameState.value = action.action
        patternCountState.intValue = action.patternCount

        // Enabled is the inverse of the action's ignore flag.
        isEnabled.value = !action.ignore
    }

    fun onActionClicked()
    {
        nav.toEditAction(item)
    }

    fun onCheckedChange(newValue : Boolean)
    {
        // isEnabled changes only in the success callback, so a failed call leaves the switch where
        // it was.
        if(newValue)
        {
            apiCall(client.enableAction(key, folder, item.key)){
                isEnabled.value = true
            }
        }
        else{
            apiCall(client.disableAction(key, folder, item.key)){
                isEnabled.value = false
            }
        }


    }

}
