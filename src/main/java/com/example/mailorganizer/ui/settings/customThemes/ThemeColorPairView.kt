/*
 * Renders a card for editing one foreground/background color pair as hex text. The card has two
 * rows, each with a 50dp color swatch beside a single-line text field. All displayed values come
 * from four states on ThemeColorPairViewModel: two hold the typed text and two hold the colors.
 * Each keystroke goes to the view model's change handler, and the view only shows what the view
 * model then puts in those states.
 */
package com.example.mailorganizer.ui.settings.customThemes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardColors
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.example.mailorganizer.ui.utils.ItemContainer

@Composable
fun ThemeColorPairView(title: String, vm: ThemeColorPairViewModel) {

    // The four arguments are container, content, disabled container and disabled content colors,
    // so the card looks the same whether enabled or disabled.
    val colors = CardColors(Color.LightGray, MaterialTheme.colorScheme.onBackground, Color.LightGray, MaterialTheme.colorScheme.onBackground)
    OutlinedCard(
        modifier = Modifier.padding(15.dp, 15.dp, 15.dp, 0.dp), colors = colors,
    ) {
        Text(text = title, modifier = Modifier.padding(15.dp))
        // remember keeps the view model's state object across recompositions, and reading it
        // through `by` subscribes this composable, so any later change to the state redraws the
        // fields and swatches.
        val foreground by remember { vm.foregroundState }
        val background by remember { vm.backgroundState }
        val foregroundColor by remember { vm.foregroundColorState }
        val backgroundColor by remember { vm.backgroundColorState }

        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // The swatch and the field border use foregroundColor, while the field shows the text
            // in foreground. The typed text and the color are therefore separate states, and the
            // view model keeps them in step. Text is forced to black so it stays readable on the
            // light gray card in any theme. The "#" is only leading content and is never part of
            // the value passed to onChangeForeground.
            ItemContainer(
                modifier = Modifier.padding(15.dp, 8.dp, 8.dp, 15.dp),
                startComponent = {
                    Box(
                        modifier = Modifier
                            .background(foregroundColor)
                            .size(50.dp)
                    )
                },
                content = {
                    OutlinedTextField(
                        value = foreground, colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = Color.Black,
                            focusedBorderColor = foregroundColor,
                            unfocusedBorderColor = foregroundColor
                        ), onValueChange = vm::onChangeForeground,
                        label = { Text("Foreground") },
                        leadingIcon = { Text("#") },
                        singleLine = true
                    )
                },
            )

            // Mirrors the foreground row, using the background text, the background color and
            // onChangeBackground.
            ItemContainer(
                modifier = Modifier.padding(15.dp, 8.dp, 8.dp, 15.dp),
                startComponent = {
                    Box(
                        modifier = Modifier
                            .background(backgroundColor)
                            .size(50.dp)
                    )
                },
                content = {
                    OutlinedTextField(
                        value = background,
                        onValueChange = vm::onChangeBackground,
                        label = { Text("Background") },
                        leadingIcon = { Text("#") },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.Black,
                            unfocusedTextColor = Color.Black,
                            focusedBorderColor = backgroundColor,
                            unfocusedBorderColor = backgroundColor
                        )
                    )
                },
            )
        }
    }
}

@Composable
@Preview
fun ThemeColorPairViewPreview() {
    // Builds a view model directly from Color.Red, Color.Blue and two empty lambdas, so the
    // preview needs no other setup.
    ThemeColorPairView(title = "Title", ThemeColorPairViewModel(Color.Red, Color.Blue, {}, {}))
}
