/*
 * Memberless abstract base for the application-wide component: it joins SingletonComponent with
 * entry points for the fragment getContext flag and for building activity-retained and service
 * components, and with ApplicationEntryPoint and TimeChangeReceiverEntryPoint, so one
 * implementation serves them all.
 */
package app.di;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import background.sync.TimeChangeReceiverEntryPoint;

public abstract class SingletonComponentBase implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent, ApplicationEntryPoint, TimeChangeReceiverEntryPoint {
}
