/*
 * Extension properties that give a RouteArguments' config and folder as non-null strings through
 * its getters.
 */
package com.example.mailorganizer.util

/**
 * Kept apart from DataModels.kt: there the getters would clash on the JVM with getConfig() and
 * getFolder(). Both throw when the argument is null.
 */
val RouteArguments.config: String
    get() = getConfig()

val RouteArguments.folder: String
    get() = getFolder()
