/*
 * Hilt builder for the fragment component. Callers set the fragment, then call build. build checks
 * that the fragment was set and creates the component from the three enclosing components passed
 * at construction: singleton, activity-retained and activity.
 */
package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

/** Builds a fragment component; the fragment is required but not kept by it. */
public final class FragmentCBuilder implements FragmentComponentBuilder {
  /**
   * All three parent components are passed unchanged to each component that build creates.
   */
  public final SingletonCImpl singletonCImpl;

  public final ActivityRetainedCImpl activityRetainedCImpl;

  public final ActivityCImpl activityCImpl;

  public Fragment fragment;

  public FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
      ActivityCImpl activityCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
    this.activityCImpl = activityCImpl;
  }

  @Override
  public final FragmentComponentBuilder fragment(Fragment fragment) {
    // A null fragment throws a NullPointerException here, before build is reached.
    this.fragment = Preconditions.checkNotNull(fragment);
    return this;
  }

  @Override
  public final FragmentComponent build() {
    // Throws IllegalStateException if fragment() was never called.
    Preconditions.checkBuilderRequirement(fragment, Fragment.class);
    return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl);
  }
}
