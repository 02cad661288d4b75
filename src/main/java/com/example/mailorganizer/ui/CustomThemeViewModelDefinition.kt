/*
 * Koin definition that builds CustomThemeViewModel from the given scope.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.viewmodel.settings.CustomThemeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CustomThemeViewModelDefinition : Function2<Scope, ParametersHolder, CustomThemeViewModel>{
    /**
     * Both constructor arguments are looked up in the scope by their parameter types.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = CustomThemeViewModel(scope.get(), scope.get())
}
