/*
 * Calls TimeChipComposables.timeChip directly, passing currentComposer and 0 as its last two
 * arguments. Two chips are composed in a column, and the test checks both labels. It then taps the
 * first chip through its clickable ancestor and checks that only its handler ran.
 */
package app.ui.components

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.ext.junit.runners.AndroidJUnit4
import elmemex.coolplanet.Semantics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A time-slot chip reads "start - end" from an HH:mm start and a length; other text keeps "N/A" as its end. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class TimeChipTest {
    @Test
    fun labelsSlotWithItsEndAndRunsOnClick() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var clicked = 0
        activity.setContent {
            Column {
                // 23:30 plus 45 minutes is 00:15, so the end wraps past midnight instead of
                // reading 24:15.
                TimeChipComposables.timeChip("23:30", 45, false, true, { clicked++ }, false, currentComposer, 0)
                // "9:30" has no leading zero, and its label keeps "N/A" as the end. Its handler is
                // empty because only the first chip's click is counted.
                TimeChipComposables.timeChip("9:30", 45, false, true, {}, false, currentComposer, 0)
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val chip = Semantics.withText(activity, "23:30 - 00:15")
        Semantics.withText(activity, "9:30 - N/A")
        // The walk climbs from the label to the first ancestor with OnClick. The counter then
        // shows that the first chip's own handler ran.
        Semantics.click(generateSequence(chip) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) })
        assertEquals(1, clicked)
    }
}
