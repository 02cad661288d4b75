/*
 * Lists custom theme names and opens the theme editor. init must run before the list shows
 * anything, and both actions only navigate.
 */
package com.example.mailorganizer.viewmodel.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.navigation.toEditTheme
import com.example.mailorganizer.helper.themes.IThemeHelper
import kotlinx.coroutines.flow.MutableStateFlow

class CustomThemeViewModel(
    private val nav: INavigationHelper,
    private val themeHelper: IThemeHelper
) : ViewModel() {

    /**
     * The list starts empty until init runs. init replaces the inner state's value, not the flow's
     * value, so only readers of the inner state see the update.
     */
    val themes: MutableStateFlow<MutableState<List<String>>> = MutableStateFlow(mutableStateOf<List<String>>(emptyList()))

    fun init(){
        themes.value.value = themeHelper.getAllThemeNames()
    }

    fun openThemesEditor(themeName : String){
        nav.toEditTheme(themeName)
    }

    fun onAddClick() {
        // Opens the editor with an empty name, unlike openThemesEditor, which passes an existing
        // one.
        nav.toEditTheme("")
    }
}
