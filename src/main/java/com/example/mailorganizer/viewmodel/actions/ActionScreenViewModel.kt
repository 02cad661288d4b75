/*
 * Gives the action screen the navigation route params and sends the add button to the add-action
 * route.
 */
package com.example.mailorganizer.viewmodel.actions

import androidx.lifecycle.ViewModel

import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.navigation.toAddAction

class ActionScreenViewModel(
    private val nav : INavigationHelper
) : ViewModel() {

    val params = nav.paramsState

    fun onAddClick()
    {
        nav.toAddAction()
    }
}
