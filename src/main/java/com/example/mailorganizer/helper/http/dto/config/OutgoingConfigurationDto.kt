/*
 * Carries only an outgoing configuration's display name and optional ignore flag.
 */
package com.example.mailorganizer.helper.http.dto.config

data class OutgoingConfigurationDto (
    val ignore: Boolean? = null,
    val displayName: String,
)
