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

import app.ui.CoroutineLauncher;
import app.ui.DatabaseProvider;
import coroutines.Job;

import scopes.ContextScope;

import dispatchers.IoDispatcher;
import dispatchers.DefaultDispatcher;

import notifications.NotificationBuilder;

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
     * Parent of every coroutine on scope; cancelling it in onDestroy stops all sync work this
     * service started.
     */
    public final Job job = CoroutineLauncher.createJob();
    public final ContextScope scope;

    public BaseSyncManager syncer;

    public ChecklistSyncForegroundService() {
        // Reads the default dispatcher so that it is initialized before the scope is created.
        DefaultDispatcher defaultDispatcher = DatabaseProvider.defaultDispatcher;
        // Sync work runs on the IO dispatcher under job.
        scope = CoroutineLauncher.createScope(IoDispatcher.INSTANCE.plus(job));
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
            // Channels exist only from API 26. Creating one whose id already exists does not add a
            // second channel.
            NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID, "Checklist Sync Service Channel", 2);
            serviceChannel.setDescription("Channel for background checklist synchronization.");
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        job.cancel(null);
        Log.d("ChecklistSyncService", "Service destroyed.");
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        Log.d("ChecklistSyncService", "Service starting...");

        String dateFromIntent = null;
        if (intent != null) {
            dateFromIntent = intent.getStringExtra("EXTRA_DATE");
        }

        // A missing extra, or a null intent after a sticky restart, still yields a date through
        // todayOrDefault.
        final String finalDate = DateUtils.todayOrDefault(dateFromIntent);

        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        builder.contentTitle = NotificationBuilder.limitText("ElmeMex Sync");
        builder.contentText = NotificationBuilder.limitText("Syncing checklist data...");


        builder.notification.icon = R.drawable.ic_launcher_foreground;

        // Flag 2 is FLAG_ONGOING_EVENT, so the notification stays while the service runs.
        builder.addFlag(2);
        builder.silent = true;


        Notification notification = builder.build();

        // startForeground runs on every start, before either branch returns, including when no
        // network is present.
        startForeground(NOTIFICATION_ID, notification);

        Context applicationContext = getApplicationContext();

        Object systemService = applicationContext.getSystemService("connectivity");

        ConnectivityManager cm = (ConnectivityManager) systemService;

        Network activeNetwork = cm.getActiveNetwork();

        if (activeNetwork != null) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
            // Transports 1, 0 and 3 are Wi-Fi, cellular and Ethernet. Any other active network is
            // treated as offline.
            if (caps != null && (caps.hasTransport(1) || caps.hasTransport(0) || caps.hasTransport(3))) {
                // i2 is the start id of this request, handed to the worker.
                CoroutineLauncher.launch(this.scope, null, null, new ChecklistSyncWorker(this, finalDate, i2, null, 0), 3);
                // START_STICKY: the system may restart the service with a null intent, which is
                // handled above.
                return 1;
            }
        }

        Log.w("ChecklistSyncService", "No internet connection detected. Sync will be aborted.");
        CoroutineLauncher.launch(this.scope, null, null, new DelayedServiceStop(this, i2, null), 3);
        // START_NOT_STICKY; DelayedServiceStop receives this request's start id.
        return 2;
    }
}
