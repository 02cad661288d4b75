/*
 * Models one stepper page: its body plus Next and Back buttons that default to StepperButtonNext
 * and StepperButtonPrevious. Callers can replace the buttons whole through the secondary
 * constructor, or patch them field by field with the chainable withNext and withBack.
 */
package com.example.mailorganizer.ui.utils

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

data class PageItem(
    val content: @Composable (BoxScope.() -> Unit)
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore the buttons, and copy resets both
     * to defaults.
     */
    var next: PageItemButton = PageItemButton(content = { StepperButtonNext() })
    var back: PageItemButton = PageItemButton(content = { StepperButtonPrevious() })

    /**
     * A page with its own Next and Back buttons; the title is not shown.
     */
    constructor(
        title: String,
        content: @Composable (BoxScope) -> Unit,
        next: PageItemButton,
        back: PageItemButton
    ) : this({ content(this) }) {
        this.next = next
        this.back = back
    }

    fun withNext(
        onNext: ((() -> Unit) -> Unit)? = null,
        enabled: (() -> Boolean)? = null,
        content: (@Composable (RowScope.() -> Unit))? = null,
    ): PageItem {
        // Null arguments keep the current value; the shared button is changed in place.
        onNext?.also { next.onClick = it }
        content?.also { next.content = it }
        enabled?.also { next.enabled = it }
        return this
    }

    fun withBack(
        onClick: ((() -> Unit) -> Unit)? = null,
        enabled: (() -> Boolean)? = null,
        content: (@Composable (RowScope.() -> Unit))? = null,
    ): PageItem {
        onClick?.also { back.onClick = it }
        content?.also { back.content = it }
        enabled?.also { back.enabled = it }
        return this
    }
}
