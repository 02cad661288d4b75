/*
 * Koin definition that builds ImapServerListViewModel from the given scope.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.viewmodel.settings.ImapServerListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImapServerListViewModelDefinition : Function2<Scope, ParametersHolder, ImapServerListViewModel> {
    /**
     * Five scope.get() calls resolve the constructor arguments in order, and Koin throws if any
     * type has no definition.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) =
        ImapServerListViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
