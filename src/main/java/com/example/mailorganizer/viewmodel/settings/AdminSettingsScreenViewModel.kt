/*
 * Backs the admin settings screen by exposing the current route arguments and sending the
 * add-IMAP-server action to the navigation helper.
 */
package com.example.mailorganizer.viewmodel.settings

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.navigation.toAddImapServerSettings
import com.example.mailorganizer.util.RouteArguments

class AdminSettingsScreenViewModel(
    private val nav: INavigationHelper
) : ViewModel() {

    /**
     * This is the navigation helper's shared state, so it reflects route changes made elsewhere.
     */
    val params: MutableState<RouteArguments> = nav.paramsState

    fun onAddImapServerClick() {
        nav.toAddImapServerSettings()
    }

}
