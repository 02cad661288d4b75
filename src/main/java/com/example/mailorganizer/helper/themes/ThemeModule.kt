/*
 * Koin modules binding one shared IThemeHelper, storage-backed or mock.
 */
package com.example.mailorganizer.helper.themes

import org.koin.dsl.module

var themeModule = module {
    single <IThemeHelper> {ThemeHelper(get())}
}

var mockThemeModule = module {
    single <IThemeHelper> { ThemeHelperMock() }
}
