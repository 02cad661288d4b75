/*
 * Runs one full pass as a test under Robolectric's native graphics mode, so that drawing the
 * window fills a real bitmap. It gathers the strings of every text node for the console and saves
 * the drawn decor view as a PNG.
 */
package com.example.mailorganizer

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): runs MainActivity with its Application and all real modules under
 * Robolectric against the stand-ins, signs in as a browser would, makes two mail configurations,
 * then prints the text of the configuration list and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : AppTest() {
    @Test
    fun start() {
        signIn("alice")
        mailUser("alice@mail.example", "secret", "Work", "Receipts")
        addConfiguration("Private mail", "alice@mail.example", "secret")
        addConfiguration("Newsletters", "alice@mail.example", "secret")
        // The configurations were added through the client, so the list is reloaded before they
        // can show.
        reloadList()
        waitFor("Newsletters")
        // Lets the last composition finish so that texts and pixels are captured from the same
        // settled screen.
        composeRule.waitForIdle()
        val texts = composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))
            .fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }
        println("Screen text: " + texts.joinToString(" | "))
        val view = composeRule.activity.window.decorView
        // The bitmap takes the decor view's laid-out size; with the native graphics mode, draw
        // puts real pixels into it.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The target folder has to exist already, since outputStream does not create folders.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen picture: target/start.png")
    }
}
