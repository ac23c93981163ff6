/*
 * Empty Hilt entry-point interface installed in SingletonComponent and tied to TimeChangeReceiver
 * through @OriginatingElement. It declares no accessors.
 */
package background.sync;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

import elmemex.coolplanet.background.TimeChangeReceiver;

@OriginatingElement(
    topLevelClass = TimeChangeReceiver.class
)
@GeneratedEntryPoint
@InstallIn({SingletonComponent.class})
public interface TimeChangeReceiverEntryPoint {
}
