/*
 * Renders a card where an IMAP account's email and password are typed, and each keystroke is
 * written straight into the user's state objects. The email field can be edited only in ADD mode.
 * Pressing Done on it copies the hint into an empty email and then moves focus to the password
 * field through a shared FocusRequester. Whether the password field shows an error depends on the
 * action type. In UPDATE mode a button below the card calls the caller's onUpdateClick. Three
 * previews show an empty ADD card, a filled ADD card and an UPDATE card.
 */
package com.example.mailorganizer.ui.configurations

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.R
import com.example.mailorganizer.util.ActionType
import com.example.mailorganizer.util.ImapUser

/**
 * The caller keeps ownership of user and sees edits through its states. The modifier parameter
 * styles only the OutlinedCard, not the surrounding column or the update row.
 */
@Composable
fun ImapUserCard(
    user: ImapUser,
    actionType: ActionType,
    emailHint: String? = null,
    onUpdateClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {

    // Padding stacks: each child adds its own padding on top of mod's 10dp. The title therefore
    // ends up with 20dp at start, top and end, and 10dp at the bottom.
    val indent = 10.dp
    val mod = Modifier
        .fillMaxWidth()
        .padding(indent)

    // The user's states are captured once for the lifetime of this composable
    val email by remember { user.emailState }
    val password by remember { user.passwordState }
    var passwordVisible by remember { mutableStateOf(false) }
    // Attached to the password field and requested from the email field's Done action, so focus
    // jumps from email to password.
    val focusRequester = remember { FocusRequester() }

    // UPDATE never flags an error and ADD flags a null or blank password, so ADD with "  " returns
    // true. Any other action type always flags one.
    fun isPasswordInvalid(): Boolean = when (actionType) {
        ActionType.UPDATE -> {
            false
        }

        ActionType.ADD -> {
            password.isNullOrBlank()
        }

        else -> {
            true
        }
    }

    Column {
        OutlinedCard(
            modifier = modifier
                .fillMaxWidth()
        ) {
            Text(
                modifier = mod
                    .padding(start = indent, top = indent, end = indent, bottom = 0.dp),
                text = stringResource(R.string.email_account_label),
                fontWeight = MaterialTheme.typography.headlineMedium.fontWeight
            )
            // Each change assigns the new text to user.emailState, and the next recomposition
            // shows it through the email delegate. A null email shows as an empty field.
            OutlinedTextField(
                modifier = mod
                    .padding(horizontal = indent, vertical = 0.dp),
                readOnly = actionType != ActionType.ADD,
                value = email ?: "",
                onValueChange = { user.emailState.value = it },
                label = {
                    Text(
                        text = stringResource(R.string.email_address_label)
                    )
                },
                placeholder = {
                    if (emailHint != null) {
                        // The hint is only a placeholder until Done copies it into the state.
                        Text(
                            text = emailHint
                        )
                    }
                },
                isError = emailHint.isNullOrEmpty() && user.email.isNullOrBlank(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (email.isNullOrBlank() && !emailHint.isNullOrEmpty()) {
                            user.emailState.value = emailHint
                        }
                        focusRequester.requestFocus()
                    }
                ),
                singleLine = true
            )
            // Reading password ?: "" keeps a null state usable as field text. Edits replace
            // user.passwordState directly.
            OutlinedTextField(
                modifier = mod
                    .focusRequester(focusRequester)
                    .padding(start = indent, top = 0.dp, end = indent, bottom = indent),
                value = password ?: "",
                onValueChange = { user.passwordState.value = it },
                label = {
                    Text(
                        text = stringResource(R.string.password_label)
                    )
                },
                trailingIcon = {
                    IconButton(
                        onClick = { passwordVisible = !passwordVisible }
                    ) {
                        // The icon follows passwordVisible, which lives only inside this
                        // composable and starts hidden after each new remember.
                        Icon(
                            imageVector = if (passwordVisible) {
                                Icons.Filled.Visibility
                            } else {
                                Icons.Filled.VisibilityOff
                            },
                            contentDescription = null
                        )
                    }
                },
                isError = isPasswordInvalid(),
                visualTransformation = if (passwordVisible) {
                    VisualTransformation.None
                } else {
                    // Masking changes only what is drawn; the stored state keeps the plain text.
                    PasswordVisualTransformation()
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true
            )
        }
        // This row exists only in UPDATE mode. Its button is enabled only once a password is
        // typed.
        if (actionType == ActionType.UPDATE) {
            Row(modifier = mod) {
                // The weighted spacer takes the free width, which pushes the button to the row's
                // end.
                Spacer(
                    modifier = mod
                        .weight(1f)
                )
                // isNullOrBlank means a password of only spaces still leaves the button disabled.
                Button(
                    enabled = !password.isNullOrBlank(),
                    onClick = onUpdateClick
                ) { Text("Update") }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun AddImapUserCardPreview() {
    // No email, no hint and an ADD action, so both fields show their error state.
    ImapUserCard(ImapUser(null, null), ActionType.ADD)
}

@Preview(showBackground = true)
@Composable
fun AddFilledImapUserCardPreview() {
    // Both values are non-blank, so neither field shows an error in ADD mode.
    ImapUserCard(ImapUser("Test", "Test"), ActionType.ADD)
}

@Preview(showBackground = true)
@Composable
fun UpdateImapUserCardPreview() {
    // An UPDATE with an empty password shows no password error and leaves the button disabled.
    ImapUserCard(ImapUser("Test", ""), ActionType.UPDATE)
}
