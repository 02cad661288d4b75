/*
 * Lists the kinds of action a route can carry, with NONE as RouteArguments' default.
 */
package com.example.mailorganizer.util

enum class ActionType {
    NONE,
    ADD,
    UPDATE
}
