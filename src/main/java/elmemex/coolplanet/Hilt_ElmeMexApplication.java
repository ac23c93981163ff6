/*
 * Hilt base class of the application. It owns the singleton component manager, which is created
 * together with the application. On the first call to onCreate, it copies the network monitor from
 * the singleton component into the ElmeMexApplication subclass before the platform's onCreate
 * runs.
 */
package elmemex.coolplanet;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import app.di.ApplicationEntryPoint;
import app.di.SingletonCImpl;
import app.di.SingletonComponentSupplier;

import elmemex.coolplanet.network.NetworkMonitor;

public abstract class Hilt_ElmeMexApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * This is a field initializer, so the manager exists from construction onward. The component
   * itself comes from a SingletonComponentSupplier bound to this application.
   */
  public final ApplicationComponentManager componentManager =
    new ApplicationComponentManager(new SingletonComponentSupplier(this));

  @Override
  public final GeneratedComponentManager<Object> componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Ensures injection happens only once if onCreate is called again. The flag is set before the
   * field is assigned.
   */
  public boolean injected = false;

  @Override
  public void onCreate() {
    if (!injected) {
      injected = true;
      // Injects the application's fields from the singleton component.
      ApplicationEntryPoint entryPoint = (ApplicationEntryPoint) componentManager.generatedComponent();
        ((ElmeMexApplication) UnsafeCasts.<ElmeMexApplication>unsafeCast(this)).networkMonitor = (NetworkMonitor) ((SingletonCImpl) entryPoint).networkMonitorProvider.get();
    }
    super.onCreate();
  }
}
