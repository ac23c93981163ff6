package app.backpress;

import android.window.BackEvent;

/**
 * Immutable copy of a platform BackEvent's values, read once at construction.
 */
public final class BackEventCompat {
    public static final BackEventCompatCompanion Companion = new BackEventCompatCompanion();
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    /**
     * BackEvent exists only from API 34, so this constructor can only be reached on such devices.
     */
    public BackEventCompat(final BackEvent backEvent) {
        float touchX = androidx.core.view.b0_2.o(backEvent);
        float touchY = androidx.core.view.b0_2.p(backEvent);
        float progress = androidx.core.view.b0_2.i(backEvent);
        int swipeEdge = androidx.core.view.b0_2.n(backEvent);
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    @Override
    public final String toString() {
        return com.google.protobuf.a_2.j(new StringBuilder("BackEventCompat{touchX=").append(this.touchX).append(", touchY=")
                .append(this.touchY).append(", progress=").append(this.progress).append(", swipeEdge="), this.swipeEdge, '}');
    }
}
