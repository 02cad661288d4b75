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
 * Each get(), here and in the *ViewModelDefinition objects, is resolved by its constructor
 * parameter's type from the modules loaded with this one. A missing binding fails only when that
 * view model is first requested.
 */
val uiModule = module {
    // Main ViewModel
    // viewModel keeps one instance per ViewModelStore owner, so it survives configuration changes.
    viewModel { MainViewModel(get(), get()) }
    
    // Configuration Management ViewModels
    viewModel(definition = ConfigurationListViewModelDefinition)
    // A viewModel binding gives one instance per ViewModelStoreOwner, so rows shown under the same
    // owner share a single instance unless they request it with distinct keys.
    viewModel(definition = ConfigurationListItemViewModelDefinition)
    viewModel(definition = ConfigurationScreenViewModelDefinition)
    viewModel(definition = AddConfigurationViewModelDefinition)
    viewModel { EditConfigurationViewModel(get(), get(), get(), get(), get()) }
    viewModel(definition = ImapServerDropdownViewModelDefinition)
    viewModel { ImapTestCardViewModel(get(), get(), get(), get(), get()) }
    
    // Navigation ViewModels
    viewModel(definition = NavigationBarViewModelDefinition)
    
    // Theme ViewModels
    viewModel(definition = ThemeViewModelDefinition)
    viewModel(definition = ThemeSettingsViewModelDefinition)
    viewModel(definition = CustomThemeViewModelDefinition)
    viewModel(definition = EditThemeViewModelDefinition)
    
    // Folder Filter ViewModels
    viewModel { AddOrEditFolderFilterViewModel(get(), get(), get(), get(), get(), get()) }
    
    // Settings ViewModels
    viewModel(definition = SettingsScreenViewModelDefinition)
    viewModel(definition = AdminSettingsScreenViewModelDefinition)
    viewModel(definition = ImapServerListViewModelDefinition)
    viewModel(definition = AddEditImapServerViewModelDefinition)
    
    // Action ViewModels
    viewModel { ActionListItemViewModel(get(), get(), get(), get(), get()) }
    viewModel { ActionScreenViewModel(get()) }
    viewModel { ActionListViewModel(get(), get(), get(), get(), get()) }
    viewModel { AddActionViewModel(get(), get(), get(), get(), get()) }
    
    // Utility ViewModels
    viewModel { ScreenContainerViewModel(get(), get()) }
    
    // UI Card ViewModels
    viewModel(definition = PatternsListCardViewModelDefinition)
}
