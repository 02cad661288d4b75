/*
 * Loads the list of configurations from the configuration client into a Compose state exposed
 * through a StateFlow.
 */
package com.example.mailorganizer.viewmodel.configuration

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.config.IncomingConfigurationDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ConfigurationListViewModel(
    private val configClient: IConfigurationClient,
    nav: INavigationHelper,
    auth: IAuthHelper,
    snackBar: ISnackBarHelper,
    storage: IStorageHelper
) : BaseViewModel(auth, nav, snackBar, storage) {

    val configs = MutableStateFlow(mutableStateOf(emptyList<IncomingConfigurationDto>()))

    /**
     * Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared. A null
     * result is skipped, which keeps the previous list rather than clearing it. A new list
     * replaces the inner state's value without changing the flow's own value.
     */
    override fun loadData() {
        viewModelScope.launch {
            apiCall(configClient.getConfigurations()) { x ->
                if(x != null)
                    configs.value.value = x
            }
        }
    }

}
