package app.screen;

import app.submission.ClassIndexer;

import java.util.Comparator;
import java.util.Map;

/**
 * Modes 0 and 1 compare map entries by their String keys; any other mode orders by the
 * indexer's rank and falls back to the class name on ties.
 */
public final class OrderedComparator implements Comparator {
    public final int order;
    public final Object delegate;

    public OrderedComparator(Object delegate, int order) {
        this.order = order;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch(this.order) {
        case 0:
            // The entries must be Map.Entry objects with String keys; anything else throws
            // ClassCastException.
            return ((androidx.compose.ui.node.a_2)this.delegate).compare((String)((Map.Entry)first).getKey(), (String)((Map.Entry)second).getKey());
        case 1:
            return ((androidx.compose.ui.node.a_2)this.delegate).compare((String)((Map.Entry)first).getKey(), (String)((Map.Entry)second).getKey());
        default:
            ClassIndexer indexer = (ClassIndexer)this.delegate;
            int result;
            // Rank 2 against rank 5 gives -3, so the first object sorts ahead. Equal ranks fall
            // back to class names, so two objects of the same class with the same rank compare as
            // equal.
            if ((result = indexer.indexOf(first) - indexer.indexOf(second)) == 0) {
                result = first.getClass().getName().compareTo(second.getClass().getName());
            }

            return result;
        }
    }
}
