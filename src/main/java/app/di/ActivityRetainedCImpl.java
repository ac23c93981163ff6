package app.di;

import androidx.appcompat.widget.b2_2;

import b9.a_2;
import b9.c_2;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/**
 * Activity-retained component. It outlives configuration changes and passes its singleton parent
 * on to the activity components it builds.
 */
public final class ActivityRetainedCImpl extends ActivityRetainedComponentBase {
  public final SingletonCImpl singletonCImpl;

  public final ActivityRetainedCImpl activityRetainedCImpl = this;

  public final c_2 activityRetainedLifecycleProvider;

  public ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
    // The provider is wrapped once here, so every getActivityRetainedLifecycle call goes through
    // this same wrapper.
    this.activityRetainedLifecycleProvider = a_2.a(new ActivityRetainedLifecycleProvider());
  }

  @Override
  public final ActivityComponentBuilder activityComponentBuilder() {
    return new b2_2(5, singletonCImpl, activityRetainedCImpl);
  }

  @Override
  public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
  }
}
