/*
 * Routes the settings screen's actions. Logout goes to the auth helper, and custom themes and
 * admin settings open through navigation. openAccount returns the auth helper's account page
 * intent for the caller to use.
 */
package com.example.mailorganizer.viewmodel.settings

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.navigation.toAdminSettings
import com.example.mailorganizer.helper.navigation.toCustomThemes
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.viewmodel.BaseViewModel

class SettingsScreenViewModel(
    auth: IAuthHelper,
    nav: INavigationHelper,
    snackBar: ISnackBarHelper,
    storage: IStorageHelper
) : BaseViewModel(auth, nav, snackBar, storage){
    fun openAccount() = auth.accountPageIntent

     fun onAccountClicked() {

    }

    fun onLogoutClicked() {
        auth.logout()
    }
    fun openCustomThemes() {
        nav.toCustomThemes()
    }


    /**
     * Read once when the view model is built, so later changes to auth.isAdmin are not reflected
     * here.
     */
    val isAdmin: Boolean = auth.isAdmin

    fun onAdminClicked() {
        nav.toAdminSettings()
    }
}
