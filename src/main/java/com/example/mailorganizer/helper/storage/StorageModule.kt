/*
 * Koin modules that bind IStorageHelper as a singleton, to either StorageHelper or
 * StorageHelperMock.
 */
package com.example.mailorganizer.helper.storage

import org.koin.dsl.module

val storageModule = module {
    single<IStorageHelper> { StorageHelper() }
}

val mockStorageModule = module {
    single<IStorageHelper> { StorageHelperMock() }
}
