/*
 * Shows an IMAP connection test panel driven by ImapTestCardViewModel. A button starts the test,
 * the view model's testStatus picks the block shown below it, and isLoadingState adds a spinner.
 * When the card enters composition it resets the status to None and passes key and onSuccess to
 * vm.init. TestStepItem draws each step of a completed test as a coloured dot with a label.
 */
package com.example.mailorganizer.ui.configurations.add

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.example.mailorganizer.ui.utils.ItemContainer
import com.example.mailorganizer.util.Step
import com.example.mailorganizer.util.TestStatus
import com.example.mailorganizer.viewmodel.ImapTestCardViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun ImapTestCard(key: String, onSuccess: (() -> Unit)? = null, vm: ImapTestCardViewModel = koinViewModel()) {
    // The imported getValue delegate means these are Compose State objects. remember keeps the
    // same object across recompositions, and reading it through by makes the card recompose when
    // the value changes.
    val isLoading by remember { vm.isLoadingState }
    val status by remember { vm.testStatus }
    Column(modifier = Modifier.padding(top = 15.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            // The button is enabled only while status is None, so a started, finished or failed
            // test blocks a new click until the status returns to None.
            Button(onClick = {
                vm.onTestClick()
            }, enabled = status == TestStatus.None) {
                Text("Verbindung prüfen.")
            }
        }
        when (status) {
            TestStatus.None -> {}
            TestStatus.Start -> {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    Text("Testing Mail Account...")
                }
            }

            TestStatus.Complete -> {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    OutlinedCard {
                        Text("Ergebnis", modifier = Modifier.padding(5.dp))
                        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                            // The steps come from a plain call rather than observed state. They
                            // are read again whenever this branch recomposes, for example when
                            // status changes to Complete.
                            vm.getStepList().forEach { step ->
                                TestStepItem(step)
                            }
                        }
                    }
                }
            }
            TestStatus.Failed -> {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    Column {
                        Text("Test Failed")
                        Text("Check credentials or use a app password")
                    }
                }
            }
        }
        // The spinner depends only on isLoading, so it can appear under any status branch,
        // including None.
        if(isLoading) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                CircularProgressIndicator()
            }
        }
    }
    // Keyed on Unit, so it runs once per entry into composition. It clears any earlier status
    // before init receives the key and the success callback, and the dispose block does nothing.
    DisposableEffect(Unit) {
        vm.testStatus.value = TestStatus.None
        vm.init(key, onSuccess)
        onDispose {  }
    }
}

/**
 * success has three states: true draws green, null yellow, and false red with the label struck
 * through.
 */
@Composable
fun TestStepItem(step: Step, modifier: Modifier = Modifier) = ItemContainer(
    modifier = modifier.padding(horizontal = 5.dp, vertical = 2.dp),
    startComponent = {
        Canvas(modifier = modifier.size(20.dp), onDraw = {
            val color = when (step.success) {
                true -> Color.Green; null -> Color.Yellow; false -> Color.Red
            }
            drawCircle(color)
        })
    },
) {
    Text(
        step.label,
        textDecoration = if (step.success == false) TextDecoration.LineThrough else TextDecoration.None
    )
}
