/*
 * Declares four step values; their declaration order also fixes their ordinal values.
 */
package com.example.mailorganizer.ui.configurations.add

enum class AddStep {
    DISPLAYNAME,
    SERVER,
    USER,
    TEST
}
