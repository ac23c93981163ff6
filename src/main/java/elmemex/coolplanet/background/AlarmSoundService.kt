/*
 * Plays the device's default alarm sound in a loop from a foreground service that shows an ongoing
 * notification. onCreate creates the channel and registers a screen-off receiver. onStartCommand
 * goes to the foreground and creates or reuses one MediaPlayer. The screen-off receiver and
 * onDestroy both release that shared player and set it to null, so a later start builds a fresh
 * one.
 */
package elmemex.coolplanet.background

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Build
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import elmemex.coolplanet.R

class AlarmSoundService : Service() {

    companion object {
        private const val NOTIFICATION_ID = 102
    }

    private var mediaPlayer: MediaPlayer? = null
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        Log.d("AlarmSoundService", "Service created.")

        // Notification channels exist only from API 26. The notification built in onStartCommand
        // uses this channel id, so the channel is created before any start command.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "AlarmSoundChannel",
                "Alarm Sound Channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(channel)
        }

        // Screen-off broadcasts reach only receivers registered at runtime, so the receiver is
        // registered here and unregistered in onDestroy.
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        registerReceiver(screenOffReceiver, filter)
    }

    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == Intent.ACTION_SCREEN_OFF) {
                Log.d("AlarmSoundService", "Screen locked. Stopping alarm sound.")
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
                stopSelf()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("AlarmSoundService", "Service starting...")

        val notification = androidx.core.app.NotificationCompat.Builder(this, "AlarmSoundChannel")
            .setContentTitle("ElmeMex Alarm")
            .setContentText("Alarm is ringing...")
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setOngoing(true)
            .build()


        // This runs on every start command and before playback begins, so the ongoing notification
        // is shown while the sound plays.
        startForeground(NOTIFICATION_ID, notification)

        try {
            // A repeated start command reuses the existing player, so it does not start a second
            // overlapping sound. MediaPlayer.create returns null on failure, and the safe calls
            // below then do nothing.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(
                    this,
                    android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_ALARM)
                )
            }
            mediaPlayer?.isLooping = true
            mediaPlayer?.start()
        } catch (e: Exception) {
            Log.e("AlarmSoundService", "Error playing sound: ${e.localizedMessage}", e)
        }

        // After the service is killed, the system does not recreate it on its own.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("AlarmSoundService", "Service destroyed.")
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        stopSelf()
        unregisterReceiver(screenOffReceiver)
        scope.cancel()
    }
}
