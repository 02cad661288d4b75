/*
 * While the menu is expanded, scrolls scrollState to maxValue, its far end; when collapsed it does
 * nothing.
 */
package com.example.mailorganizer.ui.utils

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

private suspend fun dropdownSelectScrollEffect(
    scrollState: ScrollState,
    expanded: MutableState<Boolean>
) {
    if (expanded.value) {
        scrollState.scrollTo(scrollState.maxValue)
    }
}
