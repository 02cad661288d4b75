/*
 * Converts enums to and from their position in declaration order, and attaches display data: icons
 * for EmailField and German labels for ImapTestStep. The Int codes depend only on entry order, so
 * reordering or inserting entries changes what a stored number means.
 */
package com.example.mailorganizer.helper.http.dto

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Subject
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Person
import androidx.compose.ui.graphics.vector.ImageVector

import com.example.mailorganizer.helper.http.dto.action.MatchPattern
import com.example.mailorganizer.helper.http.dto.imap.ImapTestStep

fun SecureSocket.toInt(): Int = SecureSocket.entries.indexOf(this)
/**
 * An Int outside 0 until entries.size throws IndexOutOfBoundsException; for example, SecureSocket
 * has five entries (0..4), so 5 throws.
 */
fun Int.toSecureSocket(): SecureSocket = SecureSocket.entries[this]

fun EmailField.toInt(): Int = EmailField.entries.indexOf(this)
fun Int.toEmailField(): EmailField = EmailField.entries[this]

/**
 * Sender and To share the person icon, and their address variants share the at-sign icon.
 */
fun EmailField.getIcon(): ImageVector = when (this) {
    EmailField.None -> Icons.Filled.Close
    EmailField.Subject -> Icons.AutoMirrored.Filled.Subject
    EmailField.Sender -> Icons.Outlined.Person
    EmailField.SenderAddress -> Icons.Filled.AlternateEmail
    EmailField.To -> Icons.Outlined.Person
    EmailField.ToAddress -> Icons.Filled.AlternateEmail
}

fun MatchPattern.toInt(): Int = MatchPattern.entries.indexOf(this)
fun Int.toMatchPattern(): MatchPattern = MatchPattern.entries[this]

/**
 * An out-of-range index throws, as in the other conversions.
 */
fun Int.toImapTestStep(): ImapTestStep = ImapTestStep.entries[this]

/**
 * None yields an empty label, and some steps show their own name in place of a German text.
 */
fun ImapTestStep.asLabel(): String = when (this) {
    ImapTestStep.None -> ""
    ImapTestStep.Validate -> "Validieren"
    ImapTestStep.StartConnect -> "Verbindungs aufbau"
    ImapTestStep.StartAuthenticateUser -> "Benutzer Anmelden"

    ImapTestStep.StartGetRootNamespace -> "StartGetRootNamespace"

    ImapTestStep.NoNameSpace -> "NoNameSpace"
    ImapTestStep.OverwriteSeparator -> "OverwriteSeparator"
    ImapTestStep.Disconnect -> "Beende Verbindung"
    ImapTestStep.Successfully -> "Erfolgreicher test"
    ImapTestStep.UpdateImapServer -> "UpdateImapServer"
}
