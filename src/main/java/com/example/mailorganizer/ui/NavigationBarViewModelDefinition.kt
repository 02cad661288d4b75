/*
 * Koin definition that builds NavigationBarViewModel from the given scope.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.viewmodel.navigation.NavigationBarViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NavigationBarViewModelDefinition : Function2<Scope, ParametersHolder, NavigationBarViewModel> {
    /**
     * Both arguments are resolved from the scope by the constructor's parameter types.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): NavigationBarViewModel = NavigationBarViewModel(scope.get(),scope.get())
}
