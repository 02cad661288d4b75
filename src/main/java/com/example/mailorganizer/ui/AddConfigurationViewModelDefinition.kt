/*
 * Builds an AddConfigurationViewModel for Koin, pulling its configuration client and four helpers
 * from the scope on every call.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.viewmodel.configuration.AddConfigurationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddConfigurationViewModelDefinition : (Scope, ParametersHolder) -> AddConfigurationViewModel {
    /**
     * Arguments are passed by position, so their order must follow the view model's constructor;
     * any get without a matching binding in the scope fails.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = AddConfigurationViewModel(
        scope.get<IConfigurationClient>(),
        scope.get<INavigationHelper>(),
        scope.get<IAuthHelper>(),
        scope.get<ISnackBarHelper>(),
        scope.get<IStorageHelper>()
    )
}
