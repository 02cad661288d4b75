/*
 * Shows a multi-page step-through flow: a row of clickable dots, one per page, the current page's
 * content, and Back/Next buttons whose label, enabled state and click handling come from each
 * page's own button descriptions. The current index lives in a remembered int state that only the
 * three private click helpers change. Each helper first checks that the current page's button is
 * enabled, then hands that button's onClick a callback that moves the index, so the page decides
 * whether navigation really happens. A LaunchedEffect then recomputes the button flags and the
 * shown page from the new index. While isLoading is true only a spinner is drawn and the page list
 * is not checked.
 */
package com.example.mailorganizer.ui.utils

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 *  @currentStep è usato come indice a partire da zero
 */
@Composable
fun StepperContainer(currentStep: Int = 0, modifier: Modifier = Modifier, pages: List<PageItem>, isLoading: Boolean = false) {
    // Seeded from currentStep only on first composition; later values of that parameter are
    // ignored because remember has no key.
    val step = remember { mutableIntStateOf(currentStep) }
    val canNext = remember { mutableStateOf(false) }
    val canPrev = remember { mutableStateOf(false) }
    // Starts on pages[step] and is then kept in step by the effect below, so it never holds a page
    // from a stale index. While there are no pages yet it holds an empty one.
    val currentPage: MutableState<PageItem> = remember {
        mutableStateOf(pages.getOrElse(step.intValue) { PageItem {} })
    }
    // Reruns whenever step or the number of pages changes, refreshing the button flags and the
    // shown page after navigation.
    LaunchedEffect(step.intValue, pages.size) {
        // With two pages this is true at step 0 and step 1 alike; it turns false only when step
        // reaches pages.size, for example after the list shrinks.
        canNext.value = step.intValue < pages.size
        canPrev.value = step.intValue > 0
        currentPage.value = pages.getOrElse(step.intValue) { PageItem {} }
    }
    if (!isLoading) {
        // errore nessuna pagina
        if (pages.isEmpty()) {
            // Reached only when not loading, so an empty list is accepted while isLoading is true.
            throw Throwable("empty pages")
        }
        val selectedColor = MaterialTheme.colorScheme.primary
        val unSelectedColor = MaterialTheme.colorScheme.surfaceVariant
        Column (modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row (
                modifier = Modifier.padding(5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Equal-weight spacers on both sides center the dots within the row.
                Spacer(Modifier.weight(1f))
                // un cerchio per pagina, evidenziato quello corrente
                for (i in pages.indices) {
                    val canvasModifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 0.dp)
                        .clickable {
                            onStepperClick(pages, step, i)
                        }
                        .size(10.dp)
                    // Keyed on the state object rather than its value; the lambda reads
                    // step.intValue while drawing, so a step change redraws the dots without
                    // building a new lambda.
                    val onDraw: DrawScope.() -> Unit = remember(i, step,
                        selectedColor,
                        unSelectedColor) {
                        {
                            drawCircle(
                                color = if (i == step.intValue)
                                    selectedColor
                                else
                                    unSelectedColor,
                            )
                        }
                    }
                    Canvas(
                        modifier = canvasModifier,
                        onDraw = onDraw
                    )
                }
                Spacer(Modifier.weight(1f))
            }
            // Renders currentPage rather than pages[step]; the effect updates it only after a step
            // change has been composed.
            Box (contentAlignment = Alignment.TopStart, content = currentPage.value.content)
            Row {
                // Built from the caller's modifier, so whatever was passed to StepperContainer is
                // applied to both buttons as well.
                val mod = modifier.padding(10.dp)
                if (canPrev.value) {
                    Button(
                        onClick = { onPrevClick(pages, step) },
                        modifier = mod,
                        enabled = currentPage.value.back.enabled(),
                        content = currentPage.value.back.content
                    )
                }
                // Pushes Next to the far end of the row, away from Back.
                Spacer(Modifier.weight(2f))
                Button(
                    onClick = { onNextClick(pages, step) },
                    modifier = mod,
                    enabled = canNext.value && currentPage.value.next.enabled(),
                    content = currentPage.value.next.content
                )
            }
        }
    } else {
        CircularProgressIndicator()
    }
}

private fun onNextClick(pages: List<PageItem>, step: MutableIntState,
) {
    if (pages[step.intValue].next.enabled()) {
        // The page's onClick receives the advance callback and decides whether to call it; if it
        // never does, the step stays. At step 0 of 2 the callback checks 0+1 < 2 and moves to 1;
        // at step 1, 2 < 2 fails and nothing changes.
        pages[step.intValue].next.onClick { if (step.intValue+1 < pages.size) step.intValue++ }
    }
}

private fun onPrevClick(pages: List<PageItem>, step: MutableIntState,
) {
    if (pages[step.intValue].back.enabled()) {
        // Same pattern as onNextClick, with the callback refusing to go below 0.
        pages[step.intValue].back.onClick { if (step.intValue-1 >= 0) step.intValue-- }
    }

}

// salta alla pagina i passando dal pulsante indietro o avanti della pagina corrente
private fun onStepperClick(pages: List<PageItem>, step: MutableIntState, i: Int) {
    // An i equal to the current step matches neither branch, so clicking the current dot does
    // nothing.
    if (i < step.intValue) {
        if (!pages[step.intValue].back.enabled()) return
        // The callback jumps straight to i, skipping the pages in between; i comes from
        // pages.indices, so it is always a valid index.
        pages[step.intValue].back.onClick{step.intValue=i}
    }
    else if (i > step.intValue) {
        if (!pages[step.intValue].next.enabled()) return
        pages[step.intValue].next.onClick{step.intValue=i}
    }
}

@Composable
fun StepperButtonNext() {
    Text("Next")
}

@Composable
fun StepperButtonPrevious() {
    Text("Back")
}

// StepperContainer preview
@Preview
@Composable
fun StepperContainerPreview() {
    AppPreviewWrapper {
        // The first page's Next handler calls the callback, so it advances to Second. The second
        // page's Next and Back handlers only print and never call it, so the preview cannot move
        // on from Second.
        val pageList = listOf(
            PageItem(
                "First",
                {_ -> Column (
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.SpaceEvenly
                ) {
                    Text("Prima pagina")
                    Text("Amogus amogus")
                    Text("Amogus noasd amadf")
                } },
                ButtonFactory(
                    { Text("Next") },
                    onClick = {next -> run{
                        print("primo clicked")
                        next()
                    }
                    }
                ),
                ButtonFactory({ Text("Back") }, { print("primo back")}, {false})
            ),
            PageItem(
                "Second",
                { _ -> Column (
                    modifier = Modifier.fillMaxSize(),
                ) {
                    Text("Seconda pagina")
                    Spacer(modifier = Modifier.weight(1F, false))
                    Text("Amogus amogus")
                } },
                ButtonFactory({ Text("Next") }, { print("secondo clicked")  }),
                ButtonFactory({ Text("Back") }, { print("secondo back")  }, {true})
            )
        )
        // currentStep is omitted, so the preview starts at index 0 with Back hidden.
        StepperContainer(pages = pageList, isLoading = false)
    }
}
