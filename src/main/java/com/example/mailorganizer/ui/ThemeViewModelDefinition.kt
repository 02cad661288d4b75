/*
 * Creates a ThemeViewModel for Koin, resolving IThemeHelper from the scope, the same type the
 * ThemeSettingsViewModel definition asks for.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.helper.themes.IThemeHelper
import com.example.mailorganizer.viewmodel.ThemeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ThemeViewModelDefinition : (Scope, ParametersHolder) -> ThemeViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ThemeViewModel(
        scope.get<IThemeHelper>()
    )
}
