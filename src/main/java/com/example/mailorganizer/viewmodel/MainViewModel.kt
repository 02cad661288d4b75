/*
 * Exposes the auth and storage helpers as public properties to code that holds this view model.
 */
package com.example.mailorganizer.viewmodel

import androidx.lifecycle.ViewModel

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.storage.IStorageHelper

class MainViewModel(
        val auth: IAuthHelper,
        val storage: IStorageHelper
) : ViewModel() {
    fun init() {

    }
}
