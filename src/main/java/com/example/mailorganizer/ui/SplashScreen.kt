/*
 * Shows a login splash screen whose progress indicator slides up and fades in once after the first
 * frame, and connects authentication to navigation. SplashScreen flips a remembered flag that
 * drives AnimatedLoadingCircle's two one-second animations. A DisposableEffect registers an auth
 * callback that calls nav.toListConfig, then starts authorization only when auth reports a logout.
 */
package com.example.mailorganizer.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.navigation.toListConfig
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.viewmodel.MainViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun AnimatedLoadingCircle(isActive: Boolean){
    // While inactive the indicator sits 100dp lower; once active it rises to 0dp over 1000 ms.
    val offsetState = animateDpAsState(
        targetValue = if (isActive) {0.dp} else { 100.dp },
        animationSpec = tween(1000), "loading-effect"
    )
    // Alpha goes from 0 to 1 over the same 1000 ms, so the fade and the slide finish together.
    val alphaState = animateFloatAsState(
        targetValue = if (isActive) {1f} else { 0f },
        animationSpec = tween(1000), label = "loading-effect"
    )
    CircularProgressIndicator(
        modifier = Modifier
            .width(64.dp)
            .offset(0.dp, offsetState.value)
            .alpha(alphaState.value),
        color = MaterialTheme.colorScheme.primary,
        trackColor = MaterialTheme.colorScheme.background
    )
}

@Composable
fun SplashScreen(
    vm: MainViewModel = koinViewModel(),
    nav: INavigationHelper = koinInject()
) {
    /* composable */
    var startAnimation by remember {
        mutableStateOf(false)
    }

    // The constant key runs this once per entry into composition, and setting the flag after the
    // first frame lets the indicator animate in.
    LaunchedEffect(true) {
        startAnimation = true
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.primaryContainer),
        contentAlignment = Alignment.Center
    ) {
        Column (
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                "Login",
                Modifier.padding(16.dp),
                color = MaterialTheme.colorScheme.onBackground
            )
            AnimatedLoadingCircle(startAnimation)
        }
    }

    /* side effects */
    DisposableEffect(Unit) {
        // The callback is registered before any authorization attempt, so it is in place when the
        // attempt starts.
        vm.auth.setAuthCallback {
            nav.toListConfig()
        }
        // Authorization is attempted only when wasLoggedOut returns true; otherwise this effect
        // starts nothing.
        if (vm.auth.wasLoggedOut()) {
            vm.auth.attemptAuthorization()
        }
        onDispose { }
    }
}

@Preview
@Composable
fun SplashScreenPreview() {
    AppPreviewWrapper {
        SplashScreen()
    }
}
