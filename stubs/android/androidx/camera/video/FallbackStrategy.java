// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.video;

public final class FallbackStrategy {
    private final Quality fallbackQuality;
    private final boolean allowLower;

    private FallbackStrategy(Quality fallbackQuality, boolean allowLower) {
        this.fallbackQuality = fallbackQuality;
        this.allowLower = allowLower;
    }

    public static FallbackStrategy higherQualityOrLowerThan(Quality quality) {
        return new FallbackStrategy(quality, false);
    }

    public static FallbackStrategy lowerQualityOrHigherThan(Quality quality) {
        return new FallbackStrategy(quality, true);
    }
}
