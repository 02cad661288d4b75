/*
 * Koin definition that builds EditThemeViewModel, creating a new instance on every invoke call.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.viewmodel.settings.EditThemeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditThemeViewModelDefinition : Function2<Scope, ParametersHolder, EditThemeViewModel> {
    /**
     * Two scope.get() lookups supply the constructor, each typed by its parameter.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = EditThemeViewModel(scope.get(), scope.get())
}
