/*
 * Composes GuideImageDialog.show with two file urls, finds the clickable cells described as
 * Captured Image, and clicks the second one. The url callback must then have received exactly that
 * url. The idle helper pumps frames and the main looper so the dialog window and its cells exist
 * before the search and the click has run before the check.
 */
package app.compose

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import elmemex.coolplanet.Semantics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The guide image dialog: one Coil cell per url; a click on a cell hands its url to the caller. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class GuideImageDialogTest {

    /**
     * Four rounds of frame kicks, each followed by 50 ms of main-looper time, are run both before
     * the search and after the click.
     */
    private fun idle() = repeat(4) { Semantics.kickFrames(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    @Test
    fun aClickOnAGuideImageHandsItsUrlOn() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val urls = listOf("file:///guide/shelf.png", "file:///guide/freezer.png")
        val opened = ArrayList<String>()
        activity.setContent {
            // The url arrives untyped and is cast to String before it is recorded; the other
            // arguments are passed as given.
            GuideImageDialog.show(true, {}, { url: Any? -> opened += url as String }, 0, urls, currentComposer, 0)
        }
        idle()

        // Only clickable nodes whose description contains Captured Image count as cells, which
        // leaves out any other clickable control in the dialog.
        val cells = DialogSemantics.all().filter {
            it.config.contains(SemanticsActions.OnClick) &&
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Captured Image") == true
        }
        assertEquals(2, cells.size)
        // Clicking the second cell rather than the first shows that the url handed on belongs to
        // the clicked cell and is not simply the first in the list.
        DialogSemantics.click(cells[1])
        idle()

        assertEquals(listOf("file:///guide/freezer.png"), opened)
    }
}
