/*
 * Controls the configuration screen's add button, showing it only when the current route has no
 * action and navigating to the add-configuration route on click.
 */
package com.example.mailorganizer.viewmodel.configuration

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.navigation.toAddConfig
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.util.RouteArguments

class ConfigurationScreenViewModel(private val nav: INavigationHelper,
                                   private val snackBar: ISnackBarHelper,
) : ViewModel() {

    /**
     * This is the navigation helper's own state object, so changes to the route arguments there
     * show up here.
     */
    val params: MutableState<RouteArguments> = nav.paramsState

    fun isAddVisible(): Boolean {
        return params.value.action == ActionType.NONE
    }

    fun onAddClick() {
        nav.toAddConfig()
    }

}
