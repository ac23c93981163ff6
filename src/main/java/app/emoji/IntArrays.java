package app.emoji;

import java.util.Set;

import vision.CursorUtil;

public abstract class IntArrays {
    /**
     * Returns the same set as CursorUtil.emptySet(). It is the SDK 34+ branch in
     * HolderLoadCallback.
     */
    public static Set<int[]> emptyIntArraySet() {
        return CursorUtil.emptySet();
    }
}
