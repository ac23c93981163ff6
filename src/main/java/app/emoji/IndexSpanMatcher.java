/*
 * Records the start and end of the span covering a fixed index; both stay -1 if no span does.
 */
package app.emoji;

import androidx.emoji2.text.TypefaceEmojiRasterizer;

public final class IndexSpanMatcher implements SpanMatcher {
    public int start = -1;
    public int end = -1;
    public final int index;

    public IndexSpanMatcher(int index) {
        this.index = index;
    }

    @Override
    public final boolean checkSpan(CharSequence charSequence, int start, int end, TypefaceEmojiRasterizer metadata) {
        // With index 5, span 2 to 4 returns true to go on, span 3 to 7 is recorded and returns
        // false, and span 6 to 8 returns false unrecorded.
        if (start <= this.index && this.index < end) {
            this.start = start;
            this.end = end;
            return false;
        }
        return end <= this.index;
    }

    @Override
    public final Object getResult() {
        return this;
    }
}
