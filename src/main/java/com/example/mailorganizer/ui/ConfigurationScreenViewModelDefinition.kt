/*
 * Creates a ConfigurationScreenViewModel for Koin, resolving its navigation and snackbar helpers
 * from the scope each time it is invoked.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.viewmodel.configuration.ConfigurationScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Shaped like a Koin definition function, so the object can be registered directly.
 */
internal object ConfigurationScreenViewModelDefinition : (Scope, ParametersHolder) -> ConfigurationScreenViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ConfigurationScreenViewModel(
        scope.get<INavigationHelper>(),
        scope.get<ISnackBarHelper>()
    )
}
