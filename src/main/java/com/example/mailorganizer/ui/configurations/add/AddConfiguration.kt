/*
 * Lays out a four-page stepper for adding or editing an IMAP configuration: display name, server,
 * user credentials, then a connection test. Each page's Next handler receives a callback from the
 * stepper. When the view model already holds a configuration id, the handler passes that callback
 * to an update method; otherwise it calls the callback directly. The user page instead creates the
 * configuration when no id exists, so the test page has an id to key on. Finish is enabled only
 * after the test card reports success.
 */
package com.example.mailorganizer.ui.configurations.add

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import org.koin.androidx.compose.koinViewModel
import com.example.mailorganizer.ui.configurations.ImapUserCard
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.PageItem
import com.example.mailorganizer.ui.utils.StepperContainer
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.viewmodel.configuration.AddConfigurationViewModel

@Composable
fun AddConfiguration(
    modifier: Modifier = Modifier,
    vm: AddConfigurationViewModel = koinViewModel()
) {
    // Shared by the name field's modifier and the effect below, which requests focus once the
    // field has been composed.
    val focusRequester = remember { FocusRequester() }

    // Local to this composition and set only by the test card's onSuccess; nothing here resets it
    // to false.
    var testSuccessfully by remember { mutableStateOf(false) }

    // Delegated through getValue, so each read returns the current value of the State object
    // remembered from the first composition.
    val isLoading by remember { vm.isLoadingState }
    // Kept as the State object and read via .value inside the field, so updates from vm.updateName
    // recompose the field.
    val displayName = remember { vm.displayName }
    // Read on every recomposition and used as both the placeholder and part of the error check.
    val userDisplayName = vm.email

    Column(
        modifier = modifier
            .padding(5.dp)
            .fillMaxSize()
            .scrollable(
                state = rememberScrollState(0),
                orientation = Orientation.Horizontal
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Rebuilt on every recomposition; its order is the order of the stepper pages.
        val list = listOf(
            PageItem {
                OutlinedTextField(
                    value = displayName.value,
                    onValueChange = vm::updateName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 5.dp, vertical = 0.dp)
                        .focusRequester(focusRequester),
                    label = { Text(text = "Display name") },
                    placeholder = { Text(text = userDisplayName ?: "") },
                    trailingIcon = {
                        IconButton(onClick = { vm.updateName("") }) {
                            Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                        }
                    },
                    isError = userDisplayName.isNullOrEmpty() && displayName.value.isEmpty(),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            focusRequester.requestFocus()
                        }
                    ), singleLine = true
                )
            }.withNext(
                onNext = {
                    if (vm.configId.value.isNotEmpty()) {
                        vm.updateConfig(it)
                    } else {
                        it()
                    }
                },
                enabled = remember(displayName) { { displayName.value.isNotBlank() } }
            ),
            PageItem {

                // ImapServerCard gets the value current at composition as initData; its edits flow
                // back only through vm.updateServer.
                val server = remember { vm.server }

                ImapServerCard(
                    initData = server.value,
                    onChange = { vm.updateServer(it) }
                )
            }.withNext(
                onNext = {
                    if (vm.configId.value.isNotEmpty()) {
                        vm.updateServerInformation(it)
                    } else {
                        it()
                    }
                },
                enabled = { vm.isServerValid() }
            ).withBack(),
            PageItem {
                val user = remember { vm.user }
                val email = vm.email

                ImapUserCard(
                    user = user.value,
                    actionType = ActionType.ADD,
                    emailHint = email,
                    modifier = Modifier.padding(
                        start = 5.dp,
                        end = 5.dp,
                        top = 10.dp,
                        bottom = 5.dp
                    )
                )
            }.withNext(
                onNext = {
                    if (vm.configId.value.isEmpty()) {
                        vm.createConfiguration(it)
                    } else {
                        vm.updateUserInformation(it)
                    }
                },
                enabled = { vm.isUserValid() }
            ).withBack(),
            PageItem {
                val configurationId = remember { vm.configId }
                ImapTestCard(
                    key = configurationId.value,
                    onSuccess = {
                        testSuccessfully = true
                    }
                )

            }.withNext(
                onNext = { vm.onFinishClick() },
                enabled = { testSuccessfully == true }
            ) {
                Text(text = "Finish")
            }.withBack()
        )

        StepperContainer(
            isLoading = isLoading,
            pages = list
        )
    }

    // The Unit key makes this run once when the screen enters composition. vm.init runs before the
    // focus request, and onDispose tears nothing down.
    DisposableEffect(key1 = Unit) {
        vm.init()
        focusRequester.requestFocus()
        onDispose { }
    }
}


/**
 * Builds the screen with the default koinViewModel argument, wrapped in AppPreviewWrapper.
 */
@Composable
@Preview(showBackground = true)
fun AddConfigurationPreview() {
    AppPreviewWrapper {
        AddConfiguration()
    }
}
