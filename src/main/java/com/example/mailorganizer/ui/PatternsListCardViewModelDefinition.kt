/*
 * Koin definition that builds PatternsListCardViewModel, creating a new instance on each invoke
 * call.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.ui.actions.patterns.PatternsListCardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PatternsListCardViewModelDefinition : Function2<Scope, ParametersHolder, PatternsListCardViewModel> {
    /**
     * The constructor takes no arguments, so nothing is looked up in the scope.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = PatternsListCardViewModel()
}
