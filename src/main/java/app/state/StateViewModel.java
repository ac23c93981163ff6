package app.state;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.p0_2;

import dagger.hilt.android.lifecycle.HiltViewModel;

import app.ui.d0_2;

import pa.a1_2;
import pa.k;
import pa.m0_2;

import preferences.UserPreferences;

@HiltViewModel
@StabilityInferred(parameters = 0)
public final class StateViewModel extends ViewModel {
    public final UserPreferences repository;
    public final a1_2 mutableState;
    public final m0_2 uiState;

    public StateViewModel(final UserPreferences repository) {
        this.repository = repository;
        // The state holder starts from null, and uiState is built over this same instance, so
        // collectors must handle a null first value.
        a1_2 mutableState = k.c(null);
        this.mutableState = mutableState;
        this.uiState = new m0_2(mutableState);
        // Started from the constructor, so it begins as soon as the ViewModel is created, before
        // any UI observes uiState.
        d0_2.A(ViewModelKt.getViewModelScope(this), null, null, new p0_2(this, 3), 3);
    }

}
