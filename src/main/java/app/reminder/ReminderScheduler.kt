package app.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import elmemex.coolplanet.background.MyAlarmReceiver

/**
 * Sets a reminder's alarm (SuspendTaskRunner kind 4): at [schedule]'s triggerAt the system sends
 * MyAlarmReceiver its broadcast, under the reminder's request code.
 */
class ReminderScheduler(private val context: Context) {

    fun schedule(requestCode: Int, title: String, triggerAt: Long) {
        val intent = Intent(context, MyAlarmReceiver::class.java).putExtra("EXTRA_TITLE", title)
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
    }
}
