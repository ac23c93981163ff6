/*
 * Handles repeating task alarms. A broadcast carrying a list of task IDs is dropped after 18:30
 * local time, and the alarm for that list is cancelled. Otherwise the status check runs in
 * SuspendTaskRunner on an IO scope, while goAsync keeps the broadcast open. The static helpers
 * schedule the next alarm ten minutes ahead, start AlarmSoundService with the same IDs, or cancel
 * an alarm by request code. Each alarm's request code is the hash code of its ID list.
 */
package elmemex.coolplanet.background;

import app.menu.SuspendTaskRunner;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

@StabilityInferred(parameters = 0)
public final class MyAlarmReceiver extends BroadcastReceiver {


    public final CoroutineScope scope;
    public final long delayMillis;

    public MyAlarmReceiver() {
        // Reads the default dispatcher so that it is initialized before the scope is created.
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        // 10 * 60 * 1000 = 600,000 ms, which is the gap added to the current time when an alarm is
        // rescheduled.
        delayMillis = 10 * 60 * 1000L;
    }

    public static final void rescheduleAlarm(MyAlarmReceiver receiver, Context context, List list) {
        Object systemService = context.getSystemService("alarm");
        systemService.getClass();
        AlarmManager alarmManager = (AlarmManager) systemService;

        Intent alarmIntent = new Intent(context, MyAlarmReceiver.class);
        // onReceive reads this list back with getIntegerArrayListExtra under the same key.
        alarmIntent.putExtra("EXTRA_TASK_IDS", new ArrayList(list));

        // The request code is the list's hashCode, so the same IDs always map to the same
        // PendingIntent. For example, [3, 7] gives 31 * (31 + 3) + 7 = 1061. The flags are
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE. AlarmManager replaces an alarm whose PendingIntent
        // is equal, so rescheduling a list moves its existing alarm instead of adding a second
        // one.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, list.hashCode(), alarmIntent, 201326592);

        long currentTime = System.currentTimeMillis();
        long triggerTime = currentTime + receiver.delayMillis;

        // From API 31 onward, exact alarms need a permission the user grants. Without it, the
        // settings screen is opened and an inexact alarm is set, so the alarm still fires,
        // possibly later than triggerTime.
        if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
            Log.w("AlarmScheduler", "Cannot schedule exact alarms. App needs to request SCHEDULE_EXACT_ALARM permission or user needs to grant it.");
            Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
            // activity.
            intent.addFlags(268435456);
            context.startActivity(intent);
            // Type 0 is RTC_WAKEUP: triggerTime is wall-clock time, and the alarm wakes the
            // device.
            alarmManager.set(0, triggerTime, pendingIntent);
            Toast.makeText(context, "Exact alarm permission not granted. Setting inexact alarm.", 1).show();
        } else {
            // setExactAndAllowWhileIdle fires at triggerTime even while the device is in Doze.
            alarmManager.setExactAndAllowWhileIdle(0, triggerTime, pendingIntent);
        }

        Log.d("MyAlarmReceiver", "Rescheduled alarm for " + triggerTime);
    }

    public static final void startAlarmSound(MyAlarmReceiver receiver, Context context, List list) {
        Intent serviceIntent = new Intent(context, AlarmSoundService.class);
        serviceIntent.putExtra("EXTRA_TASK_IDS", new ArrayList(list));

        // From API 26 onward, a background start must use startForegroundService, and
        // AlarmSoundService must then call startForeground.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    public static void cancelAlarm(Context context, int requestCode) {
        Object systemService = context.getSystemService("alarm");
        systemService.getClass();
        AlarmManager alarmManager = (AlarmManager) systemService;

        Intent alarmIntent = new Intent(context, MyAlarmReceiver.class);
        // FLAG_NO_CREATE | FLAG_IMMUTABLE returns null instead of creating a PendingIntent when
        // none exists. This intent has no extras, but PendingIntent matching ignores extras, so
        // only the target class and the request code have to match.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, 603979776);

        if (alarmPendingIntent != null) {
            alarmManager.cancel(alarmPendingIntent);
            Log.d("AlarmManager", "Alarm with request code " + requestCode + " canceled.");
        } else {
            Log.d("AlarmManager", "Alarm with request code " + requestCode + " was not found.");
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        Calendar now = Calendar.getInstance();
        // Field 11 is HOUR_OF_DAY and field 12 is MINUTE, both read in the device's default time
        // zone.
        int hour = now.get(11);

        // The cutoff is inclusive: 18:29 goes on to the check, while 18:30 and 19:05 stop here.
        // Any hour before 18 always continues.
        if (hour > 18 || (hour == 18 && now.get(12) >= 30)) {
            Log.d("MyAlarmReceiver", "Alarm time is past 18:30. Cancelling and not rescheduling.");
            // The cancel uses the hash of the received list, which matches the request code
            // rescheduleAlarm used for that list.
            List taskIds = intent != null ? intent.getIntegerArrayListExtra("EXTRA_TASK_IDS") : null;
            if (taskIds != null) {
                cancelAlarm(context, taskIds.hashCode());
            }
            return;
        }

        final List<Integer> taskIds = intent != null ? intent.getIntegerArrayListExtra("EXTRA_TASK_IDS") : null;
        // With a missing or empty ID list there is nothing to check, and the method returns
        // without scheduling another alarm.
        if (taskIds == null || taskIds.isEmpty()) {
            Log.e("MyAlarmReceiver", "No task IDs provided. Cannot check status.");
            return;
        }

        // The status check runs on the IO scope in SuspendTaskRunner; goAsync keeps the broadcast,
        // and so the process, alive while it runs, and the job's completion finishes the broadcast.
        final PendingResult pendingResult = goAsync();
        Job job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new SuspendTaskRunner(context, taskIds, this, 3));
        job.invokeOnCompletion(cause -> { pendingResult.finish(); return Unit.INSTANCE; });
    }
}
