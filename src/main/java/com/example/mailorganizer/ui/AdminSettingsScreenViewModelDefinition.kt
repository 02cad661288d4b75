/*
 * Koin definition that builds AdminSettingsScreenViewModel from the given scope.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.viewmodel.settings.AdminSettingsScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdminSettingsScreenViewModelDefinition : Function2<Scope, ParametersHolder, AdminSettingsScreenViewModel> {
    /**
     * scope.get() resolves the single dependency by the constructor parameter's type.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = AdminSettingsScreenViewModel(scope.get())
}
