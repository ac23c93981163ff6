/*
 * Composes a black PrimaryActionButton labelled "save" and finds the "SAVE" text node. It climbs
 * to the nearest ancestor with a click action, taps it, and checks that onClick ran once.
 */
package app.ui.components

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.test.ext.junit.runners.AndroidJUnit4
import elmemex.coolplanet.Semantics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The action button draws its label through the compiled-form row content (ActionButtonLambda). */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class PrimaryActionButtonTest {
    @Test
    fun showsLabelInCapitalsAndRunsOnClick() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var clicks = 0
        activity.setContent {
            PrimaryActionButton("save", { clicks++ }, Modifier, color = Color.Black)
        }
        // Draining the main looper lets composition finish before the semantics tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        val label = Semantics.withText(activity, "SAVE")
        // The walk runs from the label up through its parents, because the click action may sit on
        // an enclosing node. first() throws if no ancestor is clickable, which fails the test.
        val button = generateSequence(label) { it.parent }.first {
            it.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick)
        }
        Semantics.click(button)
        // A count of exactly 1 also shows that one tap does not fire the handler twice.
        assertEquals(1, clicks)
    }
}
