/*
 * Hilt base class for the checklist sync service. It creates the component manager on first use,
 * and in onCreate it injects the BaseSyncManager into the subclass's syncer field before
 * Service.onCreate runs. ChecklistSyncForegroundService.onCreate calls this method first, so
 * syncer is already set when the subclass's own code runs.
 */
package elmemex.coolplanet.background;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import background.sync.ChecklistSyncServiceEntryPoint;

import app.checklist2.BaseSyncManager;
import app.di.ServiceCImpl;

public abstract class Hilt_ChecklistSyncForegroundService extends Service implements GeneratedComponentManagerHolder {
  public volatile ServiceComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking. The volatile field lets later calls skip the lock, and the second
    // null check inside componentLock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public boolean injected = false;

  @Override
  public void onCreate() {
    if (!injected) {
      injected = true;
      // Injects the service's fields from the generated component.
      ChecklistSyncServiceEntryPoint entryPoint = (ChecklistSyncServiceEntryPoint) generatedComponent();
        ((ChecklistSyncForegroundService) UnsafeCasts.<ChecklistSyncForegroundService>unsafeCast(this)).syncer = (BaseSyncManager) ((ServiceCImpl) entryPoint).singletonCImpl.baseSyncManagerProvider.get();
    }
    super.onCreate();
  }
}
