/*
 * Thin static pass-throughs to Android's Context that read a context's attribution tag or create a
 * new context carrying another tag.
 */
package app.camera.util;

import android.content.Context;

public abstract class AttributionContexts {
    public static String getAttributionTag(Context context) {
        return context.getAttributionTag();
    }

    public static Context withAttribution(Context context, String aTag) {
        return context.createAttributionContext(aTag);
    }
}
