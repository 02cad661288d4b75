/*
 * Koin definition that builds SettingsScreenViewModel from the given scope.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.viewmodel.settings.SettingsScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsScreenViewModelDefinition : Function2<Scope, ParametersHolder, SettingsScreenViewModel> {
    /**
     * Four scope.get() calls fill the constructor, each resolving the type that its parameter
     * declares.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) =
        SettingsScreenViewModel(scope.get(), scope.get(), scope.get(), scope.get())
}
