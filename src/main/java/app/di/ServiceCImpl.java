/*
 * Service scope that exposes ChecklistSyncServiceEntryPoint and keeps the app-wide component, so a
 * service can reach singleton objects through it.
 */
package app.di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import background.sync.ChecklistSyncServiceEntryPoint;

public final class ServiceCImpl implements ServiceComponent, GeneratedComponent, ChecklistSyncServiceEntryPoint {
  public final SingletonCImpl singletonCImpl;

  public ServiceCImpl(SingletonCImpl singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
  }
}
