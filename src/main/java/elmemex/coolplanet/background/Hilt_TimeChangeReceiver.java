/*
 * Hilt base class for the time-change receiver. The first call to onReceive fills the subclass's
 * timeSyncHandler field from the singleton component's user-preferences provider. Later calls do
 * nothing in this class.
 */
package elmemex.coolplanet.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.OnReceiveBytecodeInjectionMarker;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import background.sync.TimeChangeReceiverEntryPoint;

import app.di.SingletonCImpl;

import preferences.UserPreferences;

@OnReceiveBytecodeInjectionMarker
public abstract class Hilt_TimeChangeReceiver extends BroadcastReceiver {

  public volatile boolean injected = false;
  public final Object receiverLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    // Double-checked on a volatile flag that is set only after the field has been assigned. A
    // thread that finds the flag true therefore also sees the injected value.
    if (!injected) {
      synchronized (receiverLock) {
        if (!injected) {
          // Injects the receiver's fields from the generated component.
          TimeChangeReceiverEntryPoint entryPoint =
              (TimeChangeReceiverEntryPoint) BroadcastReceiverComponentManager.generatedComponent(context);
            ((TimeChangeReceiver) UnsafeCasts.<TimeChangeReceiver>unsafeCast(this)).timeSyncHandler = (UserPreferences) ((SingletonCImpl) entryPoint).userPreferencesRepositoryProvider.get();
          injected = true;
        }
      }
    }
  }
}
