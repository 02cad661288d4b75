/*
 * Extension getters that unwrap RouteArguments' nullable cConfig, cFolder and cAction, throwing a
 * plain Throwable when the requested field is null.
 */
package com.example.mailorganizer.util

fun RouteArguments.getConfig(): String =
    this.cConfig ?: throw Throwable("Invalid nav argument")

fun RouteArguments.getFolder(): String =
    this.cFolder ?: throw Throwable("Invalid nav argument")

fun RouteArguments.getAction(): String =
    this.cAction ?: throw Throwable("Invalid nav argument")
