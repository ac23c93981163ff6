/*
 * Hilt base for MainActivity. It lazily creates the activity component manager, exposes that
 * manager's generated component, and routes default view-model creation through Hilt's activity
 * factory. Field injection is triggered by a MainActivityInjector registered in the constructor,
 * which fires once the context is available and relies on generatedComponent. The component
 * manager's saved-state holder is given creation extras in onCreate and cleared in onDestroy.
 */
package app.main;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import elmemex.coolplanet.ui.main.MainActivity;

public abstract class BaseMainActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
    /**
     * Created at most once via double-checked locking in componentManager; volatile makes the
     * published instance visible to other threads without taking the lock.
     */
    public volatile ActivityComponentManager componentManagerInstance;
    public final Object componentLock = new Object();
    /**
     * Set by MainActivityInjector so that its field assignments happen only on the first
     * context-available callback.
     */
    public boolean injected = false;

    public BaseMainActivity() {
        // Because of this cast, only a MainActivity instance can be constructed; any other
        // subclass fails here with ClassCastException.
        addOnContextAvailableListener(new MainActivityInjector((MainActivity) this));
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.componentManagerInstance == null) {
            synchronized (this.componentLock) {
                // Checked again inside the lock because another thread may have created the
                // manager between the first check and acquiring the lock.
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManagerInstance;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
        // Extras are set only while the holder reports itself invalid; a holder that is already
        // valid is left as it is.
        if (holder.isInvalid()) {
            holder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Clearing runs after super.onDestroy, releasing the holder's state together with the
        // activity.
        componentManager().getSavedStateHandleHolder().clear();
    }
}
