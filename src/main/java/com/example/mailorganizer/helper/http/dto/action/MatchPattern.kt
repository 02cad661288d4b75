/*
 * Match modes Any and All, which action DTOs hold as Int via toInt.
 */
package com.example.mailorganizer.helper.http.dto.action

enum class MatchPattern{
    Any,
    All
}
