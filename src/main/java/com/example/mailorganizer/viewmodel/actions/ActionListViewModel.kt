/*
 * Loads the actions of one configuration folder and holds them for the list screen. key and folder
 * are read from route params at construction and throw if either one is missing, so the view model
 * cannot be built without them. actions reads and writes through the nested state holder.
 */
package com.example.mailorganizer.viewmodel.actions

import androidx.compose.runtime.mutableStateOf

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.action.IncomingActionDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationActionClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.viewmodel.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow

class ActionListViewModel(
        auth: IAuthHelper,
        nav: INavigationHelper,
        private val actionClient : IConfigurationActionClient,
        snackBar: ISnackBarHelper,
        storage: IStorageHelper
) : BaseViewModel(auth,nav,snackBar,storage) {

    val key = params.cConfig ?: throw Throwable("Missing route params")
    val folder = params.cFolder ?: throw Throwable("Missing route params")

    /**
     * The list sits in a MutableState inside a MutableStateFlow. Writes go to the inner state, so
     * the flow keeps the same object and only Compose readers of the inner state see changes.
     */
    val actionsState = MutableStateFlow(mutableStateOf(emptyList<IncomingActionDto>()))

    var actions : List<IncomingActionDto>
        get() = actionsState.value.value
        set(value) {
            actionsState.value.value = value
        }

    /**
     * Fetches anew each time the list is shown, so it also shows actions added or changed since.
     */
    fun init()
    {
        getApiData(actionClient.getActions(key, folder)){
            // The fetched list replaces the old one as a whole and is not merged with it.
            actions = it
        }
    }
}
