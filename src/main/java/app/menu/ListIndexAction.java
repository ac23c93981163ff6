/*
 * A Function1 that takes a list index, reads that element from the stored list, discards it and
 * returns null. Every branch, 0 to 23 plus default, runs the same statement, so kind does not
 * change the outcome. What a call can still do is throw: from the Number cast, from unboxing a
 * null, or from get when the index is out of range.
 */
package app.menu;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Callers never get the element back; a normal return always yields null.
 */
public final class ListIndexAction implements Function1 {
    /**
     * Selects a branch, but all branches are identical.
     */
    public final int kind;
    /**
     * Stored by reference, so later changes to the list affect which indexes are valid.
     */
    public final List items;

    /**
     * The arguments come list first, then kind, the reverse of the field order.
     */
    public ListIndexAction(List list, int kind) {
        this.kind = kind;
        this.items = list;
    }

    @Override
    public final Object invoke(Object index) {
        switch (this.kind) {
            case 0:
                // With a three-element list, index 2 reads the last element and returns null,
                // while index 3 or -1 throws IndexOutOfBoundsException.
                this.items.get(((Number) index).intValue());
                return null;
            case 1:
                this.items.get(((Number) index).intValue());
                return null;
            case 2:
                this.items.get(((Number) index).intValue());
                return null;
            case 3:
                this.items.get(((Number) index).intValue());
                return null;
            case 4:
                this.items.get(((Number) index).intValue());
                return null;
            case 5:
                this.items.get(((Number) index).intValue());
                return null;
            case 6:
                this.items.get(((Number) index).intValue());
                return null;
            case 7:
                this.items.get(((Number) index).intValue());
                return null;
            case 8:
                this.items.get(((Number) index).intValue());
                return null;
            case 9:
                this.items.get(((Number) index).intValue());
                return null;
            case 10:
                this.items.get(((Number) index).intValue());
                return null;
            case 11:
                this.items.get(((Number) index).intValue());
                return null;
            case 12:
                this.items.get(((Number) index).intValue());
                return null;
            case 13:
                this.items.get(((Number) index).intValue());
                return null;
            case 14:
                this.items.get(((Number) index).intValue());
                return null;
            case 15:
                this.items.get(((Number) index).intValue());
                return null;
            case 16:
                this.items.get(((Number) index).intValue());
                return null;
            case 17:
                this.items.get(((Number) index).intValue());
                return null;
            case 18:
                this.items.get(((Number) index).intValue());
                return null;
            case 19:
                this.items.get(((Number) index).intValue());
                return null;
            case 20:
                this.items.get(((Number) index).intValue());
                return null;
            case 21:
                this.items.get(((Number) index).intValue());
                return null;
            case 22:
                this.items.get(((Number) index).intValue());
                return null;
            case 23:
                this.items.get(((Number) index).intValue());
                return null;
            default:
                // Also handles negative kinds and kinds above 23.
                this.items.get(((Number) index).intValue());
                return null;
        }
    }
}
