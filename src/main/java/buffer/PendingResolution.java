/*
 * ResolutionSource whose getResolution always throws IllegalStateException instead of returning a
 * Resolution.
 */
package buffer;

public final class PendingResolution extends app.submission.ResolutionSource {
    @Override
    public final resolution.Resolution getResolution() {
        throw new IllegalStateException("Resolution is pending");
    }
}
