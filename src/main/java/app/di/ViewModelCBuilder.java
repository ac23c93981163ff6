/*
 * Binds a view model scope to the app-wide and activity-retained components. It never receives an
 * activity component, so view models built through it hold no activity reference from it.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import dagger.internal.Preconditions;

import java.util.Objects;

/**
 * Collects a SavedStateHandle and a lifecycle, then builds ViewModelComponentImpl. Calling a setter again
 * replaces the earlier value.
 */
public final class ViewModelCBuilder implements ViewModelComponentBuilder {
  public final SingletonCImpl singletonCImpl;

  public final ActivityRetainedCImpl activityRetainedCImpl;

  public SavedStateHandle savedStateHandle;

  public ViewModelLifecycle viewModelLifecycle;

  public ViewModelCBuilder(SingletonCImpl singletonCImpl,
      ActivityRetainedCImpl activityRetainedCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
  }

  @Override
  public final ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
    // A null handle throws NullPointerException at once, so build() only has to catch a setter
    // that was never called.
    this.savedStateHandle = Objects.requireNonNull(handle);
    return this;
  }

  @Override
  public final ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
    this.viewModelLifecycle = Objects.requireNonNull(viewModelLifecycle);
    return this;
  }

  @Override
  public final ViewModelComponent build() {
    // Each check throws IllegalStateException naming the missing type. The lifecycle is required
    // here, but only the handle is passed to the new component.
    Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
    Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
    return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
  }
}
