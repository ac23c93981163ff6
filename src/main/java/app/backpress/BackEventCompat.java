/*
 * Copies the touch position, progress and swipe edge of a platform BackEvent into final fields
 * once, at construction, so later reads never go back to the event object; toString prints all
 * four.
 */
package app.backpress;

import android.window.BackEvent;

import androidx.activity.BackEventCompat.Companion;

public final class BackEventCompat {
    /**
     * Reuses the androidx class's companion object instead of creating one of its own.
     */
    public static final Companion Companion = androidx.activity.BackEventCompat.Companion;
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    /**
     * A null event throws NullPointerException at the first getter; all four values are read into
     * locals before any field is assigned.
     */
    public BackEventCompat(final BackEvent backEvent) {
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        float progress = backEvent.getProgress();
        int swipeEdge = backEvent.getSwipeEdge();
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    @Override
    public final String toString() {
        return new StringBuilder("BackEventCompat{touchX=").append(this.touchX).append(", touchY=")
                .append(this.touchY).append(", progress=").append(this.progress).append(", swipeEdge=").append(this.swipeEdge).append('}').toString();
    }
}
