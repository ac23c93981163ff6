/*
 * Composes three StatusBadges in a column and collects every non-empty semantics text in tree
 * order. The whole list is compared at once, which checks both the labels and their top-to-bottom
 * order.
 */
package app.ui.components

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.test.ext.junit.runners.AndroidJUnit4
import elmemex.coolplanet.Semantics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A checklist item's status badge: its label for the status text, and "Not Done" for an overdue open item. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class StatusBadgeTest {
    @Test
    fun labelsFollowTheStatusAndOverdueOpenItemsReadNotDone() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Column {
                // notDone is set, yet the expected label stays "Completed", so the flag does not
                // override a completed status.
                StatusBadge("Completed", notDone = true)
                // The same flag on "Pending" turns the label into "Not Done".
                StatusBadge("Pending", notDone = true)
                // notDone is left at its default here, and the label is the status text itself.
                StatusBadge("Awaiting Approval")
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Empty strings are dropped so that only nodes carrying a label are compared.
        val labels = Semantics.all(activity).map(Semantics::text).filter { it.isNotEmpty() }
        assertEquals(listOf("Completed", "Not Done", "Awaiting Approval"), labels)
    }
}
