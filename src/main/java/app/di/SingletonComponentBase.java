package app.di;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/* out until sync brings TimeChangeReceiver in (then SingletonComponentBase implements it again)
import background.sync.TimeChangeReceiverEntryPoint;
*/

/**
 * Declares no members. Through these interfaces the singleton component serves the application,
 * services, retained-component builders and TimeChangeReceiverEntryPoint.
 */
public abstract class SingletonComponentBase implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent, ApplicationEntryPoint /* , TimeChangeReceiverEntryPoint: out until sync brings the receiver in */ {
}
