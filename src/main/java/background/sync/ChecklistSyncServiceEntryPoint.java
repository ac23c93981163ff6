/*
 * Empty Hilt entry-point interface installed in ServiceComponent and tied to
 * ChecklistSyncForegroundService through @OriginatingElement. It declares no accessors.
 */
package background.sync;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import elmemex.coolplanet.background.ChecklistSyncForegroundService;

@OriginatingElement(
    topLevelClass = ChecklistSyncForegroundService.class
)
@GeneratedEntryPoint
@InstallIn({ServiceComponent.class})
public interface ChecklistSyncServiceEntryPoint {
}
