/*
 * Builds an ImapServerDropdownViewModel for Koin from an IMAP server client and four helpers
 * resolved out of the scope on each call.
 */
package com.example.mailorganizer.ui

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.interfaces.IImapServerClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.viewmodel.configuration.ImapServerDropdownViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImapServerDropdownViewModelDefinition : (Scope, ParametersHolder) -> ImapServerDropdownViewModel {
    /**
     * Positional arguments must keep the constructor's order; a missing binding for any of these
     * types makes get fail.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ImapServerDropdownViewModel(
        scope.get<IImapServerClient>(),
        scope.get<IAuthHelper>(),
        scope.get<INavigationHelper>(),
        scope.get<ISnackBarHelper>(),
        scope.get<IStorageHelper>()
    )
}
