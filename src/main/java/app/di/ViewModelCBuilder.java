package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Objects;

/**
 * Collects a SavedStateHandle and a lifecycle, then builds ViewModelCImpl. Calling a setter again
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
    // A null is rejected here with NullPointerException, at the call that passes it, rather than
    // later in build().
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
    b0.d_2.m(savedStateHandle, SavedStateHandle.class);
    b0.d_2.m(viewModelLifecycle, ViewModelLifecycle.class);
    return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
  }
}
