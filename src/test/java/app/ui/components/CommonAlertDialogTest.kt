/*
 * Composes showCommonAlertDialog with a separate counter for each callback. It lets the paused
 * main looper run, then reads the dialog's texts through DialogSemantics. It taps the confirm
 * button and compares all three counters at once.
 */
package app.ui.components

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.compose.DialogSemantics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The common alert dialog: its type's title and the message show, and the confirm button (label upper-cased) runs onConfirm, not onCancel. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class CommonAlertDialogTest {
    /**
     * This advances Robolectric's main looper by 200 ms so composition and dialog display finish.
     * It is needed after setContent and again after the click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @Test
    fun showsTitleAndMessageAndConfirmRunsOnConfirm() {
        // setup() drives the activity to resumed, so setContent has a window to draw into.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The final assertion compares [confirmed, cancelled, dismissed] with [1, 0, 0]. A confirm
        // tap must therefore not also fire onCancel or onDismiss.
        var confirmed = 0
        var cancelled = 0
        var dismissed = 0
        activity.setContent {
            showCommonAlertDialog(
                onDismiss = { dismissed++ },
                type = DialogType.CONFIRMATION,
                message = "Submit the audit?",
                confirmButtonText = "Yes",
                dismissButtonText = "No",
                onConfirm = { confirmed++ },
                onCancel = { cancelled++ },
            )
        }
        idle()

        val texts = DialogSemantics.all().map(DialogSemantics::text)
        // The full text list is the failure message, so a mismatch shows what the dialog actually
        // showed.
        assertTrue(texts.toString(), texts.containsAll(listOf("Confirmation", "Submit the audit?")))
        // The lookup uses "YES" even though confirmButtonText is "Yes".
        DialogSemantics.click(DialogSemantics.clickable("YES"))
        idle()

        assertEquals(listOf(1, 0, 0), listOf(confirmed, cancelled, dismissed))
    }
}
