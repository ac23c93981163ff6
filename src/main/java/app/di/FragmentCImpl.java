/*
 * Fragment scope that stores only its activity component; the singleton and retained arguments are
 * accepted but not kept. View model lookups go to the activity, so fragments and their activity
 * use the same set of injectable view model names.
 */
package app.di;

import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class FragmentCImpl extends FragmentComponentBase {
  public final ActivityCImpl activityCImpl;

  public FragmentCImpl(SingletonCImpl singletonCImpl,
      ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
    this.activityCImpl = activityCImpl;
  }

  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return activityCImpl.getHiltInternalFactoryFactory();
  }

  @Override
  public final ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
    return new ViewCBuilder();
  }
}
