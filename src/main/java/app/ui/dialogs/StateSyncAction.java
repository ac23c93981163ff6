/*
 * When invoked, reads the current value of a Compose state and hands it to a callback, acting as a
 * no-argument action. The kind set at construction decides how the value is read. Kind 0 expects a
 * map of maps and passes a copy; any other kind expects a `String` and passes it as it is.
 */
package app.ui.dialogs;

import androidx.compose.runtime.MutableState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.MapsKt;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateSyncAction implements Function0 {
    public final int kind;

    public final Function1 callback;

    public final MutableState state;

    public StateSyncAction(int kind, MutableState mutableState, Function1 valueCallback) {
        this.kind = kind;
        this.callback = valueCallback;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // The callback receives new outer and inner maps, so changes it makes to them do not
            // alter the maps held in the state. The values inside the inner maps are shared, not
            // copied.
            case 0: {
                Map map = (Map) this.state.getValue();
                // This is a new LinkedHashMap presized for map.size() entries, which keeps the
                // state's key order. Each inner map is copied.
                Map linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(map.size()));
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    linkedHashMap.put(entry.getKey(), MapsKt.toMutableMap((Map) entry.getValue()));
                }
                this.callback.invoke(linkedHashMap);
                break;
            }
            case 1: {
                // A state holding anything other than a `String` throws `ClassCastException` here;
                // a null value is passed through.
                String value = (String) this.state.getValue();
                this.callback.invoke(value);
                break;
            }
            default: {
                String value = (String) this.state.getValue();
                this.callback.invoke(value);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
