/*
 * Single-method callback that receives a Segment, so it can be implemented with a lambda.
 */
package buffer;

public interface SegmentListener {
    void accept(Segment segment);
}
