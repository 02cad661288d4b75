package com.example.mailorganizer.ui

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.viewmodel.configuration.AddConfigurationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition function. Each invoke looks up all five helpers in the given scope.
 */
internal object AddConfigurationViewModelDefinition : (Scope, ParametersHolder) -> AddConfigurationViewModel {
    /**
     * Arguments follow this constructor's order, with navigation before auth, unlike
     * ImapServerDropdownViewModelDefinition.
     */
    override fun invoke(viewModel: Scope, handle: ParametersHolder) = AddConfigurationViewModel(
        viewModel.get<IConfigurationClient>(),
        viewModel.get<INavigationHelper>(),
        viewModel.get<IAuthHelper>(),
        viewModel.get<ISnackBarHelper>(),
        viewModel.get<IStorageHelper>()
    )
}
