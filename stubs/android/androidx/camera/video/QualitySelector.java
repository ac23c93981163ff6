// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.video;

public final class QualitySelector {
    private final Quality quality;
    private final FallbackStrategy fallbackStrategy;

    private QualitySelector(Quality quality, FallbackStrategy fallbackStrategy) {
        this.quality = quality;
        this.fallbackStrategy = fallbackStrategy;
    }

    public static QualitySelector from(Quality quality) {
        return new QualitySelector(quality, null);
    }

    public static QualitySelector from(Quality quality, FallbackStrategy fallbackStrategy) {
        return new QualitySelector(quality, fallbackStrategy);
    }
}
