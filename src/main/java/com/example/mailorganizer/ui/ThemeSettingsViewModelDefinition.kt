/*
 * Creates a ThemeSettingsViewModel for Koin, handing it the IThemeHelper resolved from the scope.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.helper.themes.IThemeHelper
import com.example.mailorganizer.viewmodel.ThemeSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ThemeSettingsViewModelDefinition : (Scope, ParametersHolder) -> ThemeSettingsViewModel {
    /**
     * get resolves by type and fails if no IThemeHelper is bound.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ThemeSettingsViewModel(
        scope.get<IThemeHelper>()
    )
}
