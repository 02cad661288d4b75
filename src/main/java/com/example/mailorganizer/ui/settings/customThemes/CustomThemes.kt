/*
 * Shows the user's custom themes as a list of names, with a floating button that calls the view
 * model's onAddClick. The names come from the view model's themes flow, collected as Compose
 * state, so the rows redraw when it emits. Tapping a row or its edit icon hands that row's name to
 * openThemesEditor. On entering composition, the screen calls vm.init once. A preview renders the
 * screen inside AppPreviewWrapper.
 */
package com.example.mailorganizer.ui.settings.customThemes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.example.mailorganizer.R
import com.example.mailorganizer.ui.utils.AppPreviewWrapper
import com.example.mailorganizer.ui.utils.ItemContainer
import com.example.mailorganizer.ui.utils.ScreenContainer
import com.example.mailorganizer.viewmodel.settings.CustomThemeViewModel

import org.koin.androidx.compose.koinViewModel

@Composable
fun CustomThemesScreen(vm: CustomThemeViewModel = koinViewModel()) {
    // The first lambda passed to ScreenContainer builds the add button, and the trailing lambda
    // builds the list body.
    ScreenContainer(
        {
            FloatingActionButton(
                onClick = vm::onAddClick,
                containerColor = MaterialTheme.colorScheme.primary,
            ) {
                Icon(
                    painter = painterResource(R.drawable.round_add_24),
                    contentDescription = null
                )
            }
        }
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The flow emits a state holder, so the list is read from its value
            val themes by vm.themes.collectAsState()

            // One row is drawn per name, in list order, and an empty list draws no rows.
            for (theme in themes.value) {
                // Because clickable comes before padding in the modifier chain, the touch area
                // includes the padding. The row tap and the edit icon both call openThemesEditor
                // with the same name.
                ItemContainer(
                    modifier = Modifier
                        .clickable { vm.openThemesEditor(theme) }
                        .padding(horizontal = 16.dp, vertical = 5.dp)
                        .fillMaxWidth(),
                    endComponent = {
                        IconButton(onClick = { vm.openThemesEditor(theme) }) {
                            Icon(
                                painter = painterResource(R.drawable.baseline_edit_24),
                                contentDescription = "Edytuj"
                            )
                        }
                    },
                    content = {
                        Text(theme)
                    }
                )
            }
        }

        // Keyed on Unit, so the themes are read once each time the screen enters composition, not
        // on every recomposition.
        DisposableEffect(Unit) {
            vm.init()

            // DisposableEffect requires an onDispose block, and this one does nothing.
            onDispose {
            }
        }
    }
}

@Preview(name = "Main Screen Preview", showBackground = true)
@Composable
fun CustomThemesScreenPreview() {
    // The preview calls the screen with its default argument, so its view model also comes from
    // koinViewModel.
    AppPreviewWrapper {
        CustomThemesScreen()
    }
}
