package app.di;

import android.app.Application;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Builds the singleton component for the application's ApplicationComponentManager, once, with
 * the application as the context module's context.
 */
public final class SingletonComponentSupplier implements ComponentSupplier {
  public final Application application;

  public SingletonComponentSupplier(Application application) {
    this.application = application;
  }

  @Override
  public final Object get() {
    return new SingletonCImpl(new ApplicationContextModule(application));
  }
}
