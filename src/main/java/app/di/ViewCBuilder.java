package app.di;

import android.view.View;

import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.internal.Preconditions;

/**
 * One builder serves both the view and the view-with-fragment component, as ViewCImpl serves both;
 * the view is required but not kept by it.
 */
public final class ViewCBuilder implements ViewComponentBuilder, ViewWithFragmentComponentBuilder {
  public View view;

  @Override
  public final ViewCBuilder view(View view) {
    this.view = Preconditions.checkNotNull(view);
    return this;
  }

  @Override
  public final ViewCImpl build() {
    Preconditions.checkBuilderRequirement(view, View.class);
    return new ViewCImpl();
  }
}
