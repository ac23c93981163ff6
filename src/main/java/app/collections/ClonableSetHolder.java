/*
 * Holds a raw HashSet; clone() builds a new holder through create() and copies the current
 * elements into that holder's own new set, so the two holders share elements but not the set.
 */
package app.collections;

import bridge.StateBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class ClonableSetHolder {

    public HashSet items;

    public static ClonableSetHolder create() {
        // With an empty array, every new holder starts with an empty set.
        StateBridge[] stateBridgeArr = new StateBridge[0];
        ClonableSetHolder holder = new ClonableSetHolder();
        holder.items = new HashSet();
        holder.items.addAll(Arrays.asList(stateBridgeArr));
        return holder;
    }

    @Override
    public Object clone() {
        ClonableSetHolder create = create();
        final List copy = Collections.unmodifiableList(new ArrayList(items));
        create.items.addAll(copy);
        return create;
    }
}
