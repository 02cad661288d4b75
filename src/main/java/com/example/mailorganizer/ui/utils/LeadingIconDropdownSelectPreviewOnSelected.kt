/*
 * A singleton (String) -> Unit callback whose invoke ignores its argument.
 */
package com.example.mailorganizer.ui.utils

private object LeadingIconDropdownSelectPreviewOnSelected : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
