/*
 * Wraps one folder row, starting its enabled switch from the inverse of the folder's ignore flag.
 * It forwards toggles to a supplied handler that reports back the final state.
 */
package com.example.mailorganizer.viewmodel.configuration

import androidx.compose.runtime.mutableStateOf

import com.example.mailorganizer.helper.http.dto.folder.IncomingFolderShortDto

class ConfigFolderItemViewModel(
    val item: IncomingFolderShortDto,
    val onSettingsClick: (IncomingFolderShortDto) -> Unit,
    val onItemClicked: (IncomingFolderShortDto) -> Unit,
    val onChange: (IncomingFolderShortDto,Boolean, onChanged: (enabled: Boolean) -> Unit) -> Unit
)
{
    val isEnabled = mutableStateOf(!item.ignore)
    fun onEnableChange(value: Boolean){
        // isEnabled changes only when the handler calls back, and it takes the value reported
        // there, not the one requested.
        onChange(item, value){
            isEnabled.value = it
        }
    }
}
