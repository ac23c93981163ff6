package app.di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/* out until sync brings ChecklistSyncForegroundService in (then ServiceCImpl implements it again)
import background.sync.ChecklistSyncServiceEntryPoint;
*/

/**
 * Service component that also serves as ChecklistSyncServiceEntryPoint. It keeps only the
 * singleton component.
 */
public final class ServiceCImpl implements ServiceComponent, GeneratedComponent /* , ChecklistSyncServiceEntryPoint: out until sync brings the service in */ {
  public final SingletonCImpl singletonCImpl;

  public ServiceCImpl(SingletonCImpl singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
  }
}
