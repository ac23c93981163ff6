package app.emoji;

import java.util.Collections;
import java.util.Set;

public abstract class IntArrays {
    /**
     * Returns the same set as Collections.emptySet(). It is the SDK 34+ branch in
     * HolderLoadCallback.
     */
    public static Set<int[]> emptyIntArraySet() {
        return Collections.emptySet();
    }
}
