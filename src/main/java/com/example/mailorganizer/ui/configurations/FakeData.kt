/*
 * Builds one fixed IncomingConfigurationDto for Compose previews; every call constructs a new
 * instance with the same sample values.
 */
package com.example.mailorganizer.ui.configurations

import com.example.mailorganizer.helper.http.dto.config.IncomingConfigurationDto

/**
 * Sample data for previews.
 */
object FakeData {
    fun FakeConfigurationListItemFactory() = IncomingConfigurationDto(
        "key",
        "Display name",
        false,
        "user@mail.example",
        "imap.mail.example",
        2,
        "."
    )
}
