/*
 * Checks ShowCommentInputDialog composed in a Robolectric activity. The text field must start with
 * the given comment, SUBMIT must hand the edited text to the submit callback without calling
 * dismiss, SUBMIT must be enabled, and a false visibility flag must open no dialog window. Each
 * test composes, idles the main looper, and then reads or acts on nodes through DialogSemantics.
 */
package app.compose

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class CommentInputDialogTest {

    /**
     * Advances the main looper by 200 ms so recomposition and the dialog window setup run; every
     * test calls it after each change it makes.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    @Test
    fun anEditedCommentIsSubmitted() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val submitted = ArrayList<String>()
        var dismissed = 0
        activity.setContent {
            ShowCommentInputDialog(true, { dismissed++ }, { submitted += it }, "Shelf dusty")
        }
        idle()

        // The field has no label to search by, so it is taken as the first node that offers
        // SetText.
        val field = DialogSemantics.all().first { it.config.contains(SemanticsActions.SetText) }
        assertEquals("Shelf dusty", field.config[SemanticsProperties.EditableText].text)
        // Invoking SetText replaces the whole content at once, the same as clearing the field and
        // typing the new text.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Shelf cleaned"))
        idle()
        DialogSemantics.click(DialogSemantics.clickable("SUBMIT"))
        idle()

        assertEquals(listOf("Shelf cleaned"), submitted)
        // Submitting must not also count as a dismissal, so the counter stays at 0.
        assertEquals(0, dismissed)
    }

    @Test
    fun theSubmitButtonTakesTaps() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ShowCommentInputDialog(true, {}, {}, "Shelf dusty") }
        idle()

        // A disabled SUBMIT ignores a finger's tap, so no comment could be sent.
        assertFalse(DialogSemantics.clickable("SUBMIT").config.contains(SemanticsProperties.Disabled))
    }

    @Test
    fun aHiddenDialogShowsNothing() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ShowCommentInputDialog(false, {}, {}, "x") }
        idle()

        // With the flag false no Dialog window is ever created, so Robolectric reports no latest
        // dialog.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
