/*
 * Saved-state provider chosen by kind: kind 0 asks ComponentActivityHost.buildSavedState for the
 * bundle, and any other kind flattens a SavedStateHandle. The flattening writes the current value
 * of each tracked flow and the bundle of each nested provider into the handle with set, then turns
 * the regular map into key/value pairs for bundleOf.
 */
package app.backpress;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import pa.a1_2;
import pa.k0_2;

public final class SavedStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object source;

    public SavedStateProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                return ComponentActivityHost.buildSavedState((ComponentActivityHost) this.source);
            default: {
                SavedStateHandle handle = (SavedStateHandle) this.source;
                // Each loop walks a copy made by toMap, so the set calls inside it do not change
                // the map being iterated.
                for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap((LinkedHashMap) handle.flows).entrySet()) {
                    handle.set((String) entry.getKey(), ((a1_2) (k0_2) entry.getValue()).getValue());
                }
                for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap((LinkedHashMap) handle.savedStateProviders).entrySet()) {
                    handle.set((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
                }
                // Read after both loops so the bundle includes the values just written;
                // LinkedHashMap keeps insertion order, and an empty map yields an empty bundle.
                LinkedHashMap regularValues = (LinkedHashMap) handle.regular;
                Pair[] pairs;
                if (regularValues.isEmpty()) {
                    pairs = new Pair[0];
                } else {
                    ArrayList list = new ArrayList<>(regularValues.size());
                    for (Map.Entry entry : (Set<Map.Entry>) regularValues.entrySet()) {
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        list.add(new Pair(key, value));
                    }
                    pairs = (Pair[]) list.toArray(new Pair[0]);
                }
                return BundleKt.bundleOf(Arrays.copyOf(pairs, pairs.length));
            }
        }
    }
}
