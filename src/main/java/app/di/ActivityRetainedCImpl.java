/*
 * Holds the scope that outlives activity recreation. It owns one lifecycle object, created on
 * first request and reused afterwards, and it creates activity builders that share this scope and
 * the app-wide component.
 */
package app.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

public final class ActivityRetainedCImpl extends ActivityRetainedComponentBase {
  public final SingletonCImpl singletonCImpl;

  public final ActivityRetainedCImpl activityRetainedCImpl = this;

  public final Provider activityRetainedLifecycleProvider;

  public ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
    // DoubleCheck caches the first result, so every getActivityRetainedLifecycle call on this
    // instance returns that same object.
    this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider());
  }

  @Override
  public final ActivityComponentBuilder activityComponentBuilder() {
    return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
  }

  @Override
  public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
  }
}
