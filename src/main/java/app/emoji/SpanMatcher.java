/*
 * Test run against emoji spans, with a result object read afterwards.
 */
package app.emoji;

import androidx.emoji2.text.TypefaceEmojiRasterizer;

public interface SpanMatcher {
    boolean checkSpan(CharSequence sequence, int start, int end, TypefaceEmojiRasterizer metadata);

    Object getResult();
}
