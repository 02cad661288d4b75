/*
 * Renders the form for one pattern row: a full-width text field for the pattern text, then an
 * outlined card with optional settings, an email-field dropdown and an exact-match switch. Each
 * control reads its value from the PatternItemViewModel and writes changes back through a lambda.
 * The composable keeps no state of its own, so what it shows only changes when item's properties
 * cause recomposition. The preview renders the form with a sample item.
 */
package com.example.mailorganizer.ui.actions.patterns

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.example.mailorganizer.helper.http.dto.EmailField
import com.example.mailorganizer.ui.utils.AppSwitch
import com.example.mailorganizer.ui.utils.DropdownSelect
import com.example.mailorganizer.ui.utils.ItemContainer
import com.example.mailorganizer.viewmodel.EnumWithIconViewModel
import com.example.mailorganizer.viewmodel.actions.PatternItemViewModel
import com.example.mailorganizer.viewmodel.mapToViewModel

/**
 * Edits are written straight into item's properties, so the caller's item changes as the user types;
 * there is no separate confirm step here.
 */
@Composable
fun AddPatternContent(
    emailFields: List<EnumWithIconViewModel<EmailField>>,
    item: PatternItemViewModel,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        OutlinedTextField(
            value = item.pattern,
            onValueChange = { item.pattern = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Pattern") },
        )

        // The card groups the settings a pattern can leave unset, and its 10dp vertical padding
        // sets it apart from the text field above.
        OutlinedCard(
            modifier = Modifier.padding(0.dp, 10.dp),
        ) {
            Text("Optional", modifier = Modifier.padding(15.dp, 5.dp))

            // Options come from emailFields, and a pick is stored straight into item.emailField,
            // which is also what the dropdown shows as selected.
            DropdownSelect(
                data = emailFields,
                label = "Email field",
                modifier = Modifier.padding(5.dp),
                selectedData = item.emailField,
                onSelected = { item.emailField = it },
            ) {
                Text("Email field")
            }

            // The switch, bound to item.exact, sits at the row's end beside the full-width label.
            ItemContainer(
                modifier = Modifier.padding(10.dp, 5.dp),
                endComponent = {
                    AppSwitch(item.exact, { item.exact = it })
                },
                content = { Text("Exact Match", modifier = Modifier.fillMaxWidth()) },
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PatternContentPreview() {
    // An empty field list keeps the preview independent of EmailField.entries; the sample item has
    // 0 as its first argument, EmailField.None selected and exact off.
    AddPatternContent(emailFields = listOf(), PatternItemViewModel(0, "Pattern", EmailField.None.mapToViewModel(), false))
}
