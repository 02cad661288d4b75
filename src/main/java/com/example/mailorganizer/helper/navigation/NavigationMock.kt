/*
 * Stands in for INavigationHelper where no NavHostController exists. Every navigation call does
 * nothing, isAt always answers true and canBack false. currentParams returns the constructor
 * arguments, which paramsState also starts with. Because setRouteArguments is empty, these
 * arguments never change through this class.
 */
package com.example.mailorganizer.helper.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.util.RouteArguments

class NavigationMock(private val args: RouteArguments = RouteArguments("")) : INavigationHelper {
    override var onNavBack: (() -> Unit)? = null
    override val paramsState: MutableState<RouteArguments> = mutableStateOf(args)

    override fun init(navController: NavHostController): INavigationHelper = this
    override fun navigate(to: String) {}
    override fun setRouteArguments(to: String, action: ActionType, title: String?, cConfig: String?, cFolder: String?, cAction: String?, imapServerKey: String?, themeName: String?) {}
    override fun back() {}

    /**
     * Empty even when args carries a route, unlike NavigationHelper, which reads the route from
     * its arguments.
     */
    override val currentRoute: String
        get() = ""
    override fun isAt(path: String): Boolean = true
    override fun canBack(): Boolean = false
    override val currentParams: RouteArguments
        get() = args
    override val controller: NavHostController
        get() = TODO("Not yet implemented")
}
