package elmemex.coolplanet.background

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.data.repository.UserPreferencesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * PENDING (kept out of src/test/java): runs once TimeChangeReceiver is in the build (its Hilt base
 * needs the Hilt component). Passed against a stand-in for that base on the sync branch.
 * A time-change broadcast outside the midnight rollover sets the manual-time-change flag that
 * MainActivity turns into the logout dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeChangeReceiverTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aManualTimeChangeSetsTheFlag() = runBlocking {
        val now = Calendar.getInstance()
        // 23:59 and 00:00 count as the midnight rollover, which clears the flag instead.
        assumeFalse(now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) == 59 || now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0)
        val preferences = UserPreferencesRepository(context)
        val receiver = TimeChangeReceiver()
        // What Hilt injects on the first broadcast.
        receiver.injected = true
        receiver.timeSyncHandler = preferences

        receiver.onReceive(context, Intent(Intent.ACTION_TIME_CHANGED))

        var flag: Boolean? = null
        for (i in 0 until 50) {
            flag = preferences.timeChangeFlag.first()
            if (flag == true) break
            Thread.sleep(100)
        }
        assertEquals(true, flag)
    }
}
