/*
 * Koin definition that builds ConfigurationListViewModel from the given scope.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.viewmodel.configuration.ConfigurationListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigurationListViewModelDefinition : Function2<Scope, ParametersHolder, ConfigurationListViewModel> {
    /**
     * Each of the five arguments comes from scope.get(), which infers the type it needs from the
     * constructor parameter.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = ConfigurationListViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
