package com.example.mailorganizer.ui

import com.example.mailorganizer.ui.actions.patterns.PatternsListCardViewModel
import com.example.mailorganizer.ui.utils.ScreenContainerViewModel
import com.example.mailorganizer.viewmodel.ImapTestCardViewModel
import com.example.mailorganizer.viewmodel.MainViewModel
import com.example.mailorganizer.viewmodel.ThemeSettingsViewModel
import com.example.mailorganizer.viewmodel.ThemeViewModel
import com.example.mailorganizer.viewmodel.actions.ActionListItemViewModel
import com.example.mailorganizer.viewmodel.actions.ActionListViewModel
import com.example.mailorganizer.viewmodel.actions.ActionScreenViewModel
import com.example.mailorganizer.viewmodel.actions.AddActionViewModel
import com.example.mailorganizer.viewmodel.configuration.AddConfigurationViewModel
import com.example.mailorganizer.viewmodel.configuration.ConfigurationListItemViewModel
import com.example.mailorganizer.viewmodel.configuration.ConfigurationListViewModel
import com.example.mailorganizer.viewmodel.configuration.ConfigurationScreenViewModel
import com.example.mailorganizer.viewmodel.configuration.EditConfigurationViewModel
import com.example.mailorganizer.viewmodel.configuration.ImapServerDropdownViewModel
import com.example.mailorganizer.viewmodel.folder.AddOrEditFolderFilterViewModel
import com.example.mailorganizer.viewmodel.navigation.NavigationBarViewModel
import com.example.mailorganizer.viewmodel.settings.AddEditImapServerViewModel
import com.example.mailorganizer.viewmodel.settings.AdminSettingsScreenViewModel
import com.example.mailorganizer.viewmodel.settings.CustomThemeViewModel
import com.example.mailorganizer.viewmodel.settings.EditThemeViewModel
import com.example.mailorganizer.viewmodel.settings.ImapServerListViewModel
import com.example.mailorganizer.viewmodel.settings.SettingsScreenViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module definition for UI layer dependencies.
 * Defines dependency injection bindings for ViewModels in the presentation layer.
 */
val uiModule = module {
    // Main ViewModel
    viewModel { MainViewModel(get()) }
    
    // Configuration Management ViewModels
    viewModel { ConfigurationListViewModel(get(), get(), get()) }
    // A viewModel binding gives one instance per ViewModelStoreOwner, so rows shown under the same
    // owner share a single instance unless they request it with distinct keys.
    viewModel { ConfigurationListItemViewModel(get()) }
    // Each get() is resolved by its constructor parameter's type from any loaded module. A type
    // with no binding fails only when this ViewModel is first requested, not when the module
    // loads.
    viewModel { ConfigurationScreenViewModel(get(), get(), get(), get()) }
    viewModel { AddConfigurationViewModel(get(), get()) }
    viewModel { EditConfigurationViewModel(get(), get()) }
    viewModel { ImapServerDropdownViewModel(get()) }
    viewModel { ImapTestCardViewModel(get()) }
    
    // Navigation ViewModels
    viewModel { NavigationBarViewModel(get()) }
    
    // Theme ViewModels
    viewModel { ThemeViewModel(get()) }
    viewModel { ThemeSettingsViewModel(get()) }
    // The get() calls must match the constructor's parameter count, so adding a parameter needs
    // another get() here.
    viewModel { CustomThemeViewModel(get(), get(), get()) }
    viewModel { EditThemeViewModel(get(), get()) }
    
    // Folder Filter ViewModels
    viewModel { AddOrEditFolderFilterViewModel(get()) }
    
    // Settings ViewModels
    viewModel { SettingsScreenViewModel() }
    // This constructor takes no arguments, so it depends on no other bindings.
    viewModel { AdminSettingsScreenViewModel() }
    viewModel { ImapServerListViewModel(get()) }
    viewModel { AddEditImapServerViewModel(get()) }
    
    // Action ViewModels
    viewModel { ActionListItemViewModel(get()) }
    // Two parameters of the same type would both resolve to the same binding unless qualifiers are
    // used.
    viewModel { ActionScreenViewModel(get(), get()) }
    viewModel { ActionListViewModel(get()) }
    viewModel { AddActionViewModel(get(), get()) }
    
    // Utility ViewModels
    viewModel { ScreenContainerViewModel() }
    
    // UI Card ViewModels
    viewModel { PatternsListCardViewModel(get()) }
}
