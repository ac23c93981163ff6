/*
 * Turns one String into a camera launch. The callback keeps a permission item, a context, a
 * navigator and two state holders from construction, and on invoke forwards them with the received
 * string to launchCamera. ChecklistItemRowContent builds it with mode 0 and keeps it as a
 * remembered value.
 */
package app.zenvitix;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import composeui.NavigationHost;
import functions.ValueCallback;
import permission.PermissionItem;
import util.Unit;

/**
 * One callback type serves two screens. Mode 0 calls TordaRaListContentKt.launchCamera and any
 * other mode calls TordaRaComposables.launchCamera, both with the same arguments.
 */
public final class ActionDispatcher implements ValueCallback {
    public final int mode;
    public final PermissionItem viewModel;
    public final Context context;
    public final NavigationHost navigator;
    /**
     * Sent as the fourth launchCamera argument, with pendingState as the fifth.
     * ChecklistItemRowContent fills these with its expandedState and dialogState.
     */
    public final MutableState errorState;
    public final MutableState pendingState;

    public ActionDispatcher(PermissionItem viewModel, Context context,
                            NavigationHost navigator, MutableState errorState,
                            MutableState pendingState, int mode) {
        super();
        this.mode = mode;
        this.viewModel = viewModel;
        this.context = context;
        this.navigator = navigator;
        this.errorState = errorState;
        this.pendingState = pendingState;
    }

    @Override
    public final Object invoke(Object valueObj) {
        switch (mode) {
            case 0: {
                String value = (String) valueObj;
                // A null value throws NullPointerException here, before any launchCamera call
                // runs; a non-String value already fails at the cast.
                value.getClass();
                TordaRaListContentKt.launchCamera(viewModel, context, navigator, errorState, pendingState, value);
                break;
            }
            default: {
                String value = (String) valueObj;
                value.getClass();
                TordaRaComposables.launchCamera(viewModel, context, navigator, errorState, pendingState, value);
            }
        }
        return Unit.INSTANCE;
    }
}
