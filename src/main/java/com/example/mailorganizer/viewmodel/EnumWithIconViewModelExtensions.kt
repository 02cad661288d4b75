/*
 * Chainable setters for EnumWithIconViewModel, each applying its change and returning the same
 * instance, plus the mapping of an EmailField onto such a view model for dropdowns.
 */
package com.example.mailorganizer.viewmodel

import androidx.compose.ui.graphics.vector.ImageVector
import com.example.mailorganizer.helper.http.dto.EmailField
import com.example.mailorganizer.helper.http.dto.icon

/**
 * Sets the constant's declared name, e.g. SenderAddress, which a later setText(String) call can
 * override.
 */
fun <T : Enum<T>> EnumWithIconViewModel<T>.setText(field: T) =
    apply {
        this.text = field.name
    }

fun <T : Enum<T>> EnumWithIconViewModel<T>.setText(value: String) =
    apply {
        this.text = value
    }

/**
 * Later calls replace earlier ones, as with the text setters.
 */
fun <T : Enum<T>> EnumWithIconViewModel<T>.setIcon(icon: ImageVector) =
    apply {
        this.icon = icon
    }

/**
 * None maps to a null value. Text starts as the enum name and the icon comes from EmailField.icon.
 */
fun EmailField.mapToViewModel() =
    EnumWithIconViewModel(if (this == EmailField.None) null else this)
        .setText(this)
        .setIcon(this.icon)
        .run {
            // Only these four fields get readable labels; the rest keep their enum name.
            when (this@mapToViewModel) {
                EmailField.SenderAddress -> setText("Sender Address")
                EmailField.Sender -> setText("Sender name")
                EmailField.ToAddress -> setText("Receiver Address")
                EmailField.To -> setText("Receiver name")
                else -> this
            }
        }
