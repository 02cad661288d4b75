package com.example.mailorganizer.ui

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.interfaces.IImapServerClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.viewmodel.configuration.ImapServerDropdownViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImapServerDropdownViewModelDefinition : (Scope, ParametersHolder) -> ImapServerDropdownViewModel {
    /**
     * Here auth comes before navigation to match this constructor's parameter order. get throws if
     * any helper has no definition.
     */
    override fun invoke(viewModel: Scope, handle: ParametersHolder) = ImapServerDropdownViewModel(
        viewModel.get<IImapServerClient>(),
        viewModel.get<IAuthHelper>(),
        viewModel.get<INavigationHelper>(),
        viewModel.get<ISnackBarHelper>(),
        viewModel.get<IStorageHelper>()
    )
}
