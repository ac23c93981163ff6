/*
 * Performs field injection for MainActivity when its context becomes available. It obtains the
 * activity's generated component, reaches the singleton component behind it, and assigns four
 * activity fields from that component's providers. The injected flag on the activity makes this a
 * one-time step per instance.
 */
package app.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.checklist2.SyncUtils;
import app.checklist2.ToggleState;
import preferences.UserPreferences;

import dagger.hilt.internal.UnsafeCasts;

import app.di.ActivityCImpl;
import app.di.SingletonCImpl;

import app.viewmodel.AppErrorViewModel;

import elmemex.coolplanet.ui.main.MainActivity;

public final class MainActivityInjector implements OnContextAvailableListener {

    public final MainActivity activity;

    public MainActivityInjector(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseMainActivity baseMainActivity = this.activity;
        // Returning early keeps a repeated callback from replacing instances that were already
        // injected.
        if (baseMainActivity.injected) {
            return;
        }
        baseMainActivity.injected = true;
        MainActivityEntryPoint entryPoint = (MainActivityEntryPoint) baseMainActivity.generatedComponent();
        MainActivity mainActivity = (MainActivity) UnsafeCasts.unsafeCast(baseMainActivity);
        // The entry point is cast to ActivityCImpl to reach its singletonCImpl field, whose
        // providers supply all four objects assigned below.
        SingletonCImpl singletonCImpl = ((ActivityCImpl) entryPoint).singletonCImpl;
        mainActivity.appErrorManager = (ToggleState) singletonCImpl.toggleStateProvider.get();
        mainActivity.syncManager = (SyncUtils) singletonCImpl.syncUtilsProvider.get();
        mainActivity.appErrorViewModel = (AppErrorViewModel) singletonCImpl.appErrorViewModelProvider.get();
        mainActivity.userPreferencesRepository = (UserPreferences) singletonCImpl.userPreferencesRepositoryProvider.get();
    }
}
