/*
 * Declares the navigation contract shared by the controller-backed NavigationHelper and the inert
 * NavigationMock. init binds a NavHostController, navigate and back move through it, and
 * setRouteArguments records arguments that currentParams, currentRoute, isAt and canBack read
 * back. paramsState exposes those arguments as Compose state.
 */
package com.example.mailorganizer.helper.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.util.RouteArguments

/**
 * Implemented interface to be use with any Navigation helper.
 *
 * @see NavigationHelper local implementation.
 */
interface INavigationHelper {
    /**
     * On NavigationHelper this must run before navigate, back or controller.
     */
    fun init(navController: NavHostController): INavigationHelper
    fun navigate(to: String)
    fun setRouteArguments(
        to: String,
        action: ActionType = ActionType.NONE,
        title: String? = null,
        cConfig: String? = null,
        cFolder: String? = null,
        cAction: String? = null,
        imapServerKey: String? = null,
        themeName: String? = null,
    )
    fun back()

    fun isAt(path: String): Boolean
    fun canBack(): Boolean

    val currentParams: RouteArguments
    val currentRoute: String
    val controller: NavHostController

    var onNavBack: (() -> Unit)?
    val paramsState: MutableState<RouteArguments>
}
