/*
 * Defines two Koin modules binding INavigationHelper as a singleton: the real NavigationHelper, or
 * a NavigationMock built with one fixed RouteArguments.
 */
package com.example.mailorganizer.helper.navigation

import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.util.RouteArguments
import org.koin.dsl.module

var navigationModule = module {
    single<INavigationHelper> {
        NavigationHelper()
    }
}


var mockNavigationModule = module {
    single<INavigationHelper> {
        // Because single creates one instance per container, every injection shares this mock and
        // its arguments.
        NavigationMock(
            RouteArguments(
                "route",
                ActionType.UPDATE,
                "title",
                "cConfig",
                "cFolder",
                "cAction",
                "serverKey",
                "serverName"
            )
        )
    }
}
