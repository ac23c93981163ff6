/*
 * Empty view scope. Implementing both view interfaces lets one class serve views inside and
 * outside fragments.
 */
package app.di;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class ViewCImpl implements ViewComponent, GeneratedComponent, ViewWithFragmentComponent {
}
