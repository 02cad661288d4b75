/*
 * Holds the pattern rows shown in a card plus one pending new row. Rows sit in a SnapshotStateList
 * inside a MutableStateFlow, so in-place adds and removes reach Compose through the list, while
 * updateData and the patterns setter swap in a whole new list. A new row waits in newPattern until
 * confirmPatternData(-1) appends it.
 */
package com.example.mailorganizer.ui.actions.patterns

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel

import com.example.mailorganizer.helper.http.dto.EmailField
import com.example.mailorganizer.helper.http.dto.action.PatternDto
import com.example.mailorganizer.viewmodel.EnumWithIconViewModel
import com.example.mailorganizer.viewmodel.actions.PatternItemViewModel
import com.example.mailorganizer.viewmodel.mapToViewModel

import kotlinx.coroutines.flow.MutableStateFlow

class PatternsListCardViewModel : ViewModel() {
    val patternsState: MutableStateFlow<SnapshotStateList<PatternItemViewModel>> =
        MutableStateFlow(emptyList<PatternItemViewModel>().toMutableStateList())
    val newPatternState: MutableState<PatternItemViewModel?> = mutableStateOf(null)

    var newPattern
        get() = newPatternState.value
        set(value) {
            newPatternState.value = value
        }

    /**
     * The getter hands out the live list, so callers mutate shown state directly; the setter
     * copies into a fresh state list.
     */
    var patterns: MutableList<PatternItemViewModel>
        get() = patternsState.value
        set(value) {
            patternsState.value = value.toMutableStateList()
        }

    val emailFields: List<EnumWithIconViewModel<EmailField>> = getMappedEmailFields()

    /**
     * Removes this very row: rows with equal values are equal, and indices are no positions.
     */
    fun removePattern(item: PatternItemViewModel) {
        patterns.removeAt(patterns.indexOfFirst { it === item })
    }

    fun updatePattern() {
        newPattern = null
    }

    fun addPattern() {
        // A null pending pattern makes this a no-op, so a second confirm cannot add the same row
        // twice.
        newPattern?.let {
            patternsState.value.add(it)
            newPattern = null
        }
    }

    /**
     * -1 adds the pending pattern; an index confirms an edit, which was made in place.
     */
    fun confirmPatternData(index: Int?) {
        if (index == -1) addPattern() else updatePattern()
    }

    private fun getMappedEmailFields() = EmailField.entries.map { it.mapToViewModel() }

    fun updateData(data: List<PatternDto>) {
        // Each row's first argument is its position in data, so the second DTO gets 1;
        // emailFieldType indexes emailFields, which follows EmailField.entries order.
        val items = data.mapIndexed { i, e ->
            PatternItemViewModel(i, e.pattern, emailFields[e.emailFieldType], e.exact)
        }
        // An empty response keeps the rows already shown instead of clearing them.
        if (items.isNotEmpty()) {
            patternsState.value = items.toMutableStateList()
        }
    }
}
