/*
 * Subclass of app.submission.BufferBase that adds no members of its own.
 */
package buffer;

public final class EmptyBuffer extends app.submission.BufferBase {
}
