/*
 * Foreground service that runs one checklist sync per start request. onCreate registers the
 * notification channel. onStartCommand reads an optional date, promotes the service to the
 * foreground with an ongoing, silent notification, and then launches either ChecklistSyncWorker
 * or, when there is no usable network, DelayedServiceStop on an IO scope. Every such coroutine is
 * a child of job, so cancelling job in onDestroy stops any sync still running.
 */
package elmemex.coolplanet.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.hilt.android.AndroidEntryPoint;

import background.sync.ChecklistSyncCompanion;
import background.sync.ChecklistSyncWorker;
import background.sync.DelayedServiceStop;

import androidx.core.app.NotificationCompat;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import app.checklist2.BaseSyncManager;
import app.checklist2.DateUtils;

import elmemex.coolplanet.R;

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
public final class ChecklistSyncForegroundService extends Hilt_ChecklistSyncForegroundService {
    public static final ChecklistSyncCompanion Companion = new ChecklistSyncCompanion();

    public static final String CHANNEL_ID = "ChecklistSyncChannel";
    public static final int NOTIFICATION_ID = 101;


    /**
     * Parent job of scope. Cancelling it in onDestroy cancels every coroutine launched from
     * onStartCommand.
     */
    public final Job job = JobKt.Job(null);
    public final CoroutineScope scope;

    public BaseSyncManager syncer;

    public ChecklistSyncForegroundService() {
        // Reads the default dispatcher so that it is initialized before the scope is created.
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(job));
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.d("ChecklistSyncService", "Service created.");
        if (Build.VERSION.SDK_INT >= 26) {
            // Importance 2 is IMPORTANCE_LOW, so notifications on this channel make no sound.
            // Channels exist only from API 26 onward. CHANNEL_ID must match the channel given to
            // the notification builder below.
            NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID, "Checklist Sync Service Channel", 2);
            serviceChannel.setDescription("Channel for background checklist synchronization.");
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        job.cancel((java.util.concurrent.CancellationException) null);
        Log.d("ChecklistSyncService", "Service destroyed.");
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        Log.d("ChecklistSyncService", "Service starting...");

        String dateFromIntent = null;
        if (intent != null) {
            dateFromIntent = intent.getStringExtra("EXTRA_DATE");
        }

        // The date comes from the EXTRA_DATE extra when present. If the intent is null, as after a
        // sticky restart, or the extra is missing, null is handed to DateUtils.todayOrDefault.
        final String finalDate = DateUtils.todayOrDefault(dateFromIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentTitle("ElmeMex Sync");
        builder.setContentText("Syncing checklist data...");


        builder.setSmallIcon(R.drawable.ic_launcher_foreground);

        // Ongoing (FLAG_ONGOING_EVENT), so the notification stays while the service runs.
        builder.setOngoing(true);
        builder.setSilent(true);


        Notification notification = builder.build();

        // startForeground is called before the network check so that it runs on both paths. A
        // service started with startForegroundService must call it promptly.
        startForeground(NOTIFICATION_ID, notification);

        Context applicationContext = getApplicationContext();

        Object systemService = applicationContext.getSystemService("connectivity");

        ConnectivityManager cm = (ConnectivityManager) systemService;

        Network activeNetwork = cm.getActiveNetwork();

        if (activeNetwork != null) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
            // Transports 1, 0 and 3 are Wi-Fi, cellular and Ethernet. A network with none of
            // these, or with no capabilities, falls through to the abort path.
            if (caps != null && (caps.hasTransport(1) || caps.hasTransport(0) || caps.hasTransport(3))) {
                // The third argument passed to the worker, and to DelayedServiceStop below, is the
                // start ID of this request.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new ChecklistSyncWorker(this, finalDate, i2).syncService(c));
                // 1 is START_STICKY: if the process is killed, the system may recreate the service
                // and call this method again with a null intent.
                return 1;
            }
        }

        Log.w("ChecklistSyncService", "No internet connection detected. Sync will be aborted.");
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new DelayedServiceStop(this, i2).run(c));
        // 2 is START_NOT_STICKY, so the system does not restart a sync that was aborted here.
        return 2;
    }
}
