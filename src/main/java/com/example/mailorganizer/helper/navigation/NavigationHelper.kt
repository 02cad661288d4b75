/*
 * Drives a NavHostController and keeps the current RouteArguments in a Compose MutableState, so
 * composables reading paramsState recompose when the arguments change. init must run first because
 * the controller is lateinit. navigate then pushes a route, popping back to the route recorded in
 * the arguments. Within this class the recorded arguments change only through setRouteArguments,
 * not through navigate or back, so callers set them for each destination.
 */
package com.example.mailorganizer.helper.navigation

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.util.RouteArguments

class NavigationHelper : INavigationHelper {
    private lateinit var navController: NavHostController
    override var onNavBack: (() -> Unit)? = null

    /**
     * Starts at route splash, which canBack treats as a root.
     */
    override val paramsState: MutableState<RouteArguments> = mutableStateOf(RouteArguments(route = "splash"))
    private var routeArguments: RouteArguments
        get() = paramsState.value
        private set(value) {
            Log.d("INavigationHelper", "params: $value")
            paramsState.value = value
        }

    override fun init(navController: NavHostController): INavigationHelper {
        this.navController = navController
        this.navController.enableOnBackPressed(true)
        return this
    }

    override fun navigate(to: String) {
        navController.navigate(to) {
            // The recorded route stays on the stack because inclusive is false, while entries
            // above it are popped with their state saved. For example, with config/list recorded
            // and a stack of config/list then config, navigating to settings leaves config/list
            // then settings.
            popUpTo(routeArguments.route) {
                inclusive = false
                saveState = true
            }
        }
    }

    override fun setRouteArguments(
        to: String,
        action: ActionType,
        title: String?,
        cConfig: String?,
        cFolder: String?,
        cAction: String?,
        imapServerKey: String?,
        themeName: String?,
    ) {
        routeArguments = RouteArguments(to, action, title, cConfig, cFolder, cAction, imapServerKey, themeName)
    }

    override fun back() {
        // popBackStack returns false when nothing was popped. The result is only logged, and
        // routeArguments is left unchanged either way.
        if(navController.popBackStack()) {
            Log.d("INavigationHelper", "back: yes")
        } else {
            Log.d("INavigationHelper", "back: no")
        }
    }

    override fun isAt(path: String): Boolean = routeArguments.route == path

    /**
     * Both splash and config/list count as roots where back is not offered.
     */
    override fun canBack(): Boolean = routeArguments.route != "splash" && routeArguments.route != "config/list"
    override val currentParams: RouteArguments
        get() = routeArguments
    override val currentRoute: String
        get() = routeArguments.route
    override val controller: NavHostController
        get() = navController
}
