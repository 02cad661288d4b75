/*
 * Koin definition, a Function2 matching Scope.(ParametersHolder) -> T, that builds
 * AddEditImapServerViewModel from the given scope.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.viewmodel.settings.AddEditImapServerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddEditImapServerViewModelDefinition : Function2<Scope, ParametersHolder, AddEditImapServerViewModel> {
    /**
     * Each of the five scope.get() calls resolves its constructor parameter's type, and an
     * unregistered type makes Koin throw.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = AddEditImapServerViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
