/*
 * Drives the top navigation bar from the navigation helper and the auth helper. The title, back
 * button and settings button are read through nav on each call, while username and the main-page
 * flag are captured once at construction.
 */
package com.example.mailorganizer.viewmodel.navigation

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.navigation.toSettings
import com.example.mailorganizer.util.RouteArguments

class NavigationBarViewModel(
    private val auth: IAuthHelper,
    val nav: INavigationHelper
) : ViewModel() {

    val params: MutableState<RouteArguments> = nav.paramsState
    /**
     * Read once when the object is built and never refreshed.
     */
    val username = auth.username

    /**
     * nav.isAt is evaluated once here, so isMainPage() keeps this value after later navigation.
     * settingsVisible instead queries nav on every call.
     */
    private val isMainPage = nav.isAt("config/")

    /**
     * Route title first, then the current username.
     */
    fun getTitle() : String = params.value.title ?: auth.username
    fun isBackButtonVisible() = nav.canBack()
    fun isMainPage() = isMainPage

    fun onSettingsClick() = nav.toSettings()

    /**
     * The optional onNavBack hook runs before navigation, while the current screen is still
     * active.
     */
    fun onBackClick() {
        nav.onNavBack?.invoke()
        nav.back()
    }

    fun settingsVisible() : Boolean = nav.isAt("config/list")
}
