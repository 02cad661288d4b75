package com.example.mailorganizer.ui

import com.example.mailorganizer.ui.utils.ScreenContainerViewModel
import com.example.mailorganizer.viewmodel.ImapTestCardViewModel
import com.example.mailorganizer.viewmodel.MainViewModel
import com.example.mailorganizer.viewmodel.actions.ActionListItemViewModel
import com.example.mailorganizer.viewmodel.actions.ActionListViewModel
import com.example.mailorganizer.viewmodel.actions.ActionScreenViewModel
import com.example.mailorganizer.viewmodel.actions.AddActionViewModel
import com.example.mailorganizer.viewmodel.configuration.EditConfigurationViewModel
import com.example.mailorganizer.viewmodel.folder.AddOrEditFolderFilterViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each get() is resolved by its constructor parameter's type from the modules loaded with this
 * one. A missing binding fails only when that view model is first requested.
 */
val uiModule = module {
    // viewModel keeps one instance per ViewModelStore owner, so it survives configuration changes.
    viewModel { MainViewModel(get(), get()) }
    viewModel { EditConfigurationViewModel(get(), get(), get(), get(), get()) }
    viewModel { ImapTestCardViewModel(get(), get(), get(), get(), get()) }
    viewModel { AddOrEditFolderFilterViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { ActionListItemViewModel(get(), get(), get(), get(), get()) }
    viewModel { ActionScreenViewModel(get()) }
    viewModel { ActionListViewModel(get(), get(), get(), get(), get()) }
    viewModel { ScreenContainerViewModel(get(), get()) }
    viewModel { AddActionViewModel(get(), get(), get(), get(), get()) }
}
