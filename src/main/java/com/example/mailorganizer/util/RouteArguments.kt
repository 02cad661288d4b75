/*
 * Bundles a navigation route with its optional parameters; every field but route has a default, so
 * callers set only what they need.
 */
package com.example.mailorganizer.util

data class RouteArguments(
    val route: String,
    val action: ActionType = ActionType.NONE,
    val title: String? = null,
    val cConfig: String? = null,
    val cFolder: String? = null,
    val cAction: String? = null,
    val imapServerKey: String? = null,
    val themeName: String? = null
) {
    /**
     * Prints each field by name, with null fields shown as null and action by its enum name.
     */
    override fun toString(): String {
        return "route=$route action=${action.name} title=$title cConfig=$cConfig cFolder=$cFolder cAction=$cAction imapServerKey=$imapServerKey themeName=$themeName"
    }
}
