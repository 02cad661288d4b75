/*
 * Both modules bind a plain SnackBarHelper as the singleton ISnackBarHelper.
 */
package com.example.mailorganizer.helper.snacbar

import org.koin.dsl.module

val snackBarModule = module {
    single<ISnackBarHelper> {
        SnackBarHelper()
    }
}

val mockSnackBarModule = module {
    single<ISnackBarHelper> {
        SnackBarHelper()
    }
}
