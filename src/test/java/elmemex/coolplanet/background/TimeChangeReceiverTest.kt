package elmemex.coolplanet.background

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.data.repository.UserPreferencesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/**
 * A time-change broadcast outside the midnight rollover reaches the manifest's TimeChangeReceiver,
 * which Hilt injects with the preferences (ElmeMexApplication's graph), and sets the
 * manual-time-change flag that MainActivity turns into the logout dialog.
 */
@RunWith(RobolectricTestRunner::class)
class TimeChangeReceiverTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aManualTimeChangeSetsTheFlag() = runBlocking {
        val now = Calendar.getInstance()
        // 23:59 and 00:00 count as the midnight rollover, which clears the flag instead.
        assumeFalse(now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) == 59 || now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0)

        context.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED).setPackage(context.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        val preferences = UserPreferencesRepository(context)
        var flag: Boolean? = null
        for (i in 0 until 50) {
            flag = preferences.timeChangeFlag.first()
            if (flag == true) break
            Thread.sleep(100)
        }
        assertEquals(true, flag)
    }
}
