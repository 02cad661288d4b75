/*
 * Koin definition that builds ConfigurationListItemViewModel, creating a new instance on each
 * invoke call.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.viewmodel.configuration.ConfigurationListItemViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConfigurationListItemViewModelDefinition : Function2<Scope, ParametersHolder, ConfigurationListItemViewModel> {
    /**
     * Six scope.get() calls fill the constructor in argument order, each typed by its parameter,
     * and a missing definition makes Koin throw.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = ConfigurationListItemViewModel( scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
