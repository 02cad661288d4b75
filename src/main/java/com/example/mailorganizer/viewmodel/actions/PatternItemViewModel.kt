/*
 * Holds one editable pattern row as Compose states: its text, its email field and its exact flag,
 * each with a plain property that reads and writes the matching state. index is fixed at
 * construction and is left out of equals and hashCode, so two rows at different positions with the
 * same values compare equal.
 */
package com.example.mailorganizer.viewmodel.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.example.mailorganizer.helper.http.dto.EmailField
import com.example.mailorganizer.viewmodel.EnumWithIconViewModel

class PatternItemViewModel(
    val index: Int,
    iPattern: String,
    iEmailField: EnumWithIconViewModel<EmailField>,
    iExact: Boolean = false
) {

    val patternState: MutableState<String> = mutableStateOf(iPattern)
    val emailFieldTypeState: MutableState<EnumWithIconViewModel<EmailField>> = mutableStateOf(iEmailField)
    val exactState: MutableState<Boolean> = mutableStateOf(iExact)

    var pattern: String
        get() = patternState.value
        set(value) {
            patternState.value = value
        }
    var emailField: EnumWithIconViewModel<EmailField>
        get() = emailFieldTypeState.value
        set(value) {
            emailFieldTypeState.value = value
        }
    var exact: Boolean
        get() = exactState.value

        set(value) {
            exactState.value = value
        }

    /**
     * Combines the three current values with XOR, so editing an item changes its hash while it
     * sits in a hash-based set or map.
     */
    override fun hashCode(): Int {
        return pattern.hashCode() xor emailField.hashCode() xor exact.hashCode()
    }

    // Equality compares the current values only
    override fun equals(other: Any?): Boolean {
        return other is PatternItemViewModel && pattern == other.pattern && emailField == other.emailField && exact == other.exact
    }
}
