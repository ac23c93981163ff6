/*
 * Empty marker entry point installed into the activity component; MainActivityInjector casts the
 * generated component to it before reaching the singleton providers.
 */
package app.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import elmemex.coolplanet.ui.main.MainActivity;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = MainActivity.class)
@GeneratedEntryPoint
public interface MainActivityEntryPoint {
}
