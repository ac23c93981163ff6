/*
 * Drives MyAlarmReceiver end to end under Robolectric: each test can pin the local hour through
 * the default time zone, fill the shared AppDatabase with one layer's tasks, send the alarm
 * broadcast, and then read the shadow AlarmManager and the started services. The receiver ends one
 * of two ways. If some listed task is not completed before 18:30, it starts AlarmSoundService and
 * re-arms itself for ten minutes later. If every task is completed, or the time is 18:30 or later,
 * it cancels the alarm and starts nothing. restore runs after each test and puts back the zone and
 * the database that the tests change.
 */
package elmemex.coolplanet.background

import android.app.AlarmManager
import android.app.Notification
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.data.entity.ChecklistLayerEntity
import app.menu.SuspendTaskRunner
import app.reminder.ReminderScheduler
import app.data.entity.TaskDefinitionEntity
import app.data.entity.TaskEntity
import elmemex.coolplanet.data.dto.InputTypeEntity
import elmemex.coolplanet.data.dto.RecurrenceDetailsEmbeddable
import elmemex.coolplanet.data.dto.RecurrenceEmbeddable
import elmemex.coolplanet.data.local.AppDatabase
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyAlarmReceiverTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The shadow of the real AlarmManager; the tests read its scheduled alarms to see whether the
     * receiver re-armed or cancelled.
     */
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
    /**
     * Captured when the test instance is built, before localHourIs changes it, so restore can put
     * it back.
     */
    private val defaultZone = TimeZone.getDefault()

    @After
    fun restore() = runBlocking {
        TimeZone.setDefault(defaultZone)
        // The database instance is shared across tests in the process, so the layers from
        // loadTasks are removed here.
        AppDatabase.getInstance(context).taskDao().deleteAllChecklistLayers()
    }

    /** A zone where the local time is now [hour] o'clock, so the receiver's 18:30 rule is tested at a fixed hour. */
    private fun localHourIs(hour: Int) {
        // Minutes since UTC midnight, truncated to the minute.
        val utcMinutes = (System.currentTimeMillis() / 60_000 % (24 * 60)).toInt()
        // The offset is folded into -720..719 minutes. Example: at UTC 08:15 (495) with hour 10,
        // 600 - 495 + 720 = 825, and 825 - 720 = 105, which gives +01:45, so local time is 10:00.
        val offset = Math.floorMod(hour * 60 - utcMinutes + 12 * 60, 24 * 60) - 12 * 60
        // For an offset of 105 this builds "GMT+01:45": the signed hours are padded to two digits,
        // and the minutes are taken without sign.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+03d:%02d".format(offset / 60, Math.abs(offset % 60))))
    }

    /** Delivers the alarm's intent as the system does, to the receiver the manifest registers, and returns that receiver. */
    private fun receive(ids: ArrayList<Int>): MyAlarmReceiver {
        // The explicit component routes the broadcast to the manifest-registered receiver, with
        // the task ids as the extra the receiver reads.
        context.sendBroadcast(Intent(context, MyAlarmReceiver::class.java).putExtra("EXTRA_TASK_IDS", ids))
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test unless exactly one MyAlarmReceiver is registered.
        val receiver = shadowOf(context as Application).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<MyAlarmReceiver>().single()
        // onReceive hands the status check to the receiver's IO scope; its toast is shown on the main thread.
        while (receiver.scope.coroutineContext[Job]!!.children.any()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // The instance is returned so callers can inspect its shadow and pending result.
        return receiver
    }

    /** Tasks of one layer's 09:00 slot: definition id to status. */
    private fun loadTasks(vararg tasks: Pair<Int, String>) = runBlocking {
        // Loads layer 901 and, for each pair, a task with id "alarm-<id>" in the 09:00 slot
        // carrying the given status, plus a definition with the same id.
        AppDatabase.getInstance(context).taskDao().loadTaskGraph(
            listOf(ChecklistLayerEntity(901, "Alarm layer")),
            tasks.map { (id, status) -> TaskEntity("alarm-$id", 1, id, "09:00", status, false, 901, 100, null, null, "") },
            tasks.map { (id, _) ->
                TaskDefinitionEntity(
                    id, 901, "Task $id", "Cash", "NONE", listOf(InputTypeEntity("Photo", true, null, null, 2, "PHOTO")),
                    false, true, 1,
                    RecurrenceEmbeddable(true, "RRULE:FREQ=DAILY", "2025-08-14T18:30:00.000Z", 240, RecurrenceDetailsEmbeddable("[]", "daily", "[]", "[\"13:00\"]")),
                    emptyList()
                )
            },
            emptyList()
        )
    }

    @Test
    fun aTaskNotCompletedRingsAndReArmsInTenMinutes() {
        // 10:00 is before the 18:30 cutoff, so only task status decides the outcome.
        localHourIs(10)
        // The shadow otherwise may refuse exact alarms, and then no re-armed alarm could be
        // observed.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // One of the two tasks is still PENDING, so not every task is completed.
        loadTasks(9101 to "COMPLETED", 9102 to "PENDING")
        val ids = arrayListOf(9101, 9102)
        // The lower bound for the re-armed trigger time.
        val before = System.currentTimeMillis()

        val receiver = receive(ids)

        // The broadcast went async and is finished once the check has ended, so the process outlives the check.
        assertTrue(shadowOf(receiver).wentAsync())
        // Blocks up to five seconds for the async result to be finished; a timeout fails the test.
        shadowOf(shadowOf(receiver).originalPendingResult).future.get(5, TimeUnit.SECONDS)
        val service = shadowOf(context as Application).nextStartedService
        assertEquals(AlarmSoundService::class.java.name, service.component!!.className)
        assertEquals(ids, service.getIntegerArrayListExtra("EXTRA_TASK_IDS"))
        // Runs the started intent through the service's create and onStartCommand to obtain its
        // foreground notification.
        val sound = Robolectric.buildService(AlarmSoundService::class.java, service).create().startCommand(0, 1).get()
        assertEquals("Alarm is ringing...", shadowOf(sound).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT))
        val alarm = alarms.peekNextScheduledAlarm()!!
        // The trigger time must fall 600,000 ms (ten minutes) after some moment between before and
        // now.
        assertTrue(alarm.triggerAtTime in before + 600_000..System.currentTimeMillis() + 600_000)
        // The re-armed alarm carries the same ids, so the next ring checks the same tasks.
        assertEquals(ids, shadowOf(alarm.operation).savedIntent.getIntegerArrayListExtra("EXTRA_TASK_IDS"))
    }

    @Test
    fun from1830TheAlarmIsCancelledAndNothingRings() {
        // 19:00 is past the 18:30 cutoff.
        localHourIs(19)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val ids = arrayListOf(9201)
        // An alarm is armed first so that its cancellation shows as a drop from 1 to 0.
        MyAlarmReceiver.rescheduleAlarm(MyAlarmReceiver(), context, ids)
        assertEquals(1, alarms.scheduledAlarms.size)

        receive(ids)

        assertEquals(0, alarms.scheduledAlarms.size)
        // Null means no service was started.
        assertNull(shadowOf(context as Application).nextStartedService)
    }

    @Test
    fun aReminderSetByKind4FiresMyAlarmReceiverAtItsTime() {
        // One hour ahead, so the scheduled trigger time can be compared exactly.
        val at = System.currentTimeMillis() + 3_600_000
        runBlocking { SuspendTaskRunner(at, ReminderScheduler(context), 7, "Checklist reminder").invoke(null) }

        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(at, alarm.triggerAtTime)
        // fireAlarm sends the alarm's pending intent, which Robolectric records as a broadcast.
        alarms.fireAlarm(alarm)
        val sent = shadowOf(context as Application).broadcastIntents.single()
        assertEquals(MyAlarmReceiver::class.java.name, sent.component!!.className)
        assertEquals("Checklist reminder", sent.getStringExtra("EXTRA_TITLE"))
    }

    @Test
    fun withEveryTaskCompletedTheAlarmIsCancelledAndNothingRings() {
        // Before the cutoff, so the cancellation can only come from every task being completed.
        localHourIs(10)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        loadTasks(9301 to "COMPLETED")
        val ids = arrayListOf(9301)
        // Armed beforehand so that the later count of 0 shows a cancellation.
        MyAlarmReceiver.rescheduleAlarm(MyAlarmReceiver(), context, ids)

        receive(ids)

        assertEquals(0, alarms.scheduledAlarms.size)
        assertNull(shadowOf(context as Application).nextStartedService)
    }
}
