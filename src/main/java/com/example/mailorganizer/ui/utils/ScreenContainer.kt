/*
 * Wraps a screen's content in a Material3 Scaffold with a top navigation bar, an optional bottom
 * bar and floating action button, and a snackbar host. A Koin-supplied view model provides the
 * navigation parameters that decide whether the top bar shows, plus a snackbar helper. On first
 * composition the helper gets a callback that shows messages in this Scaffold's snackbar host. The
 * previews render the container with empty content in light and dark themes.
 */
package com.example.mailorganizer.ui.utils

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.example.mailorganizer.ui.navigation.NavigationBar
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@Composable
fun ScreenContainer(
    floatingActionButton: @Composable() (() -> Unit) = {},
    bottomBar: @Composable() (() -> Unit) = {},
    vm: ScreenContainerViewModel = koinViewModel<ScreenContainerViewModel>(),
    content: @Composable ColumnScope.() -> Unit,
) {
    val snackBarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()


    // Reading the state through delegation makes the Scaffold recompose whenever the navigation
    // route changes, so the top bar appears or disappears accordingly.
    val params by remember { vm.nav.paramsState }

    Scaffold(
        modifier = Modifier.fillMaxWidth(),
        topBar = {
            // The navigation bar is hidden on the splash screen
            if (params.route != "splash") {
                NavigationBar()
            }

        },
        bottomBar = bottomBar,
        snackbarHost = {

            SnackbarHost(snackBarHostState)

        },
        floatingActionButton = floatingActionButton,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The content runs inside a Column padded by the Scaffold's insets, which keeps it
                // clear of the top bar, bottom bar and snackbar.
                content()
            }
        },
    )

    // The Unit key makes this run once per entry into composition. The callback it registers
    // captures this composition's coroutine scope and snackbar host state.
    DisposableEffect(Unit) {
        vm.snackBarHelper.init({ msg, onResult ->
            scope.launch {
                Log.d("ScreenContainer", "msg: $msg")
                // showSnackbar suspends until the snackbar is dismissed or its action is taken, so
                // it runs in a launched coroutine and onResult gets that result afterwards.
                onResult(snackBarHostState.showSnackbar(msg))
            }

        })

        onDispose {  }
    }
}

@Preview
@Composable
fun ScreenContainerPreviewLight() {
    AppPreviewWrapper {
        ScreenContainer {}
    }
}

@Preview()
@Composable
fun ScreenContainerPreviewDark() {
    AppPreviewWrapper(darkTheme = true) {
        ScreenContainer {}
    }
}
