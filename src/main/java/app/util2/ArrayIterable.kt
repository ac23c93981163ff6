package app.util2

import app.iteration.ItemIterator

/**
 * An Iterable over the given source. The kind tells what the source is:
 * 0 an [ItemList], 1 an object array, 2 to 5 an int, long, float or double array,
 * anything else a function that makes the iterator, which is then wrapped.
 */
class ArrayIterable(
    private val source: Any,
    private val kind: Int
) : Iterable<Any?> {

    /**
     * Each call builds a new iterator, so the iterable can be walked more than once. A kind that
     * does not fit the source throws ClassCastException.
     */
    override fun iterator(): Iterator<Any?> {
        return when (kind) {
            0 -> ItemIterator(source as ItemList)
            1 -> (source as Array<*>).iterator()
            // Primitive array iterators box each element into Int, Long, Float or Double.
            2 -> (source as IntArray).iterator()
            3 -> (source as LongArray).iterator()
            4 -> (source as FloatArray).iterator()
            5 -> (source as DoubleArray).iterator()
            else -> IteratorWrapper((source as () -> Any?)() as Iterator<*>)
        }
    }
}
