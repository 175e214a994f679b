/*
 * Launches MainActivity once under Robolectric with native graphics, prints every text the first
 * screen's semantics carry and writes a PNG of the window. Texts come from the unmerged tree, so
 * each text node prints on its own line. The screenshot path comes from the start.screenshot
 * system property, with a fallback under target.
 */
package com.dortazo.barber

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's host (tools/start.sh), not part of the test suite: launches MainActivity
 * under Robolectric against the backend that -Dfade.api names, prints what the first screen shows
 * and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StartApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.waitForIdle()
        // Matches any node that carries a Text property, whatever its role.
        val hasText = SemanticsMatcher("has text") { SemanticsProperties.Text in it.config }
        val texts = compose.onAllNodes(hasText, useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("First screen:")
        texts.forEach { println("  $it") }
        val shot = File(System.getProperty("start.screenshot", "target/start.png"))
        val view = compose.activity.window.decorView
        // Sized from the decor view after waitForIdle, so the layout has its final width and
        // height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Drawing runs on the UI thread into the bitmap's canvas.
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        // PNG is lossless, so the quality value of 100 has no effect.
        shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${shot.absolutePath}")
    }
}
