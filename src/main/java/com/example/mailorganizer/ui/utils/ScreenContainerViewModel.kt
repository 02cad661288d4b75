/*
 * ViewModel with no logic of its own, publicly exposing snack bar and navigation helpers to its
 * screen.
 */
package com.example.mailorganizer.ui.utils

import androidx.lifecycle.ViewModel
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper

class ScreenContainerViewModel(
    val snackBarHelper: ISnackBarHelper,
    val nav: INavigationHelper,
) : ViewModel() {

}
