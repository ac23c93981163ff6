/*
 * Supplies the activity-retained lifecycle by calling Hilt's factory on each get(). Reuse comes
 * only from the DoubleCheck wrapper in ActivityRetainedCImpl.
 */
package app.di;

import dagger.internal.Provider;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

public final class ActivityRetainedLifecycleProvider implements Provider {
  @Override
  public final Object get() {
    return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
  }
}
