// Stand-in for CameraX, which the registry does not serve: only the members the app calls.
package androidx.camera.video;

import android.net.Uri;

public final class OutputResults {
    private final Uri outputUri;

    public OutputResults(Uri outputUri) {
        this.outputUri = outputUri;
    }

    public Uri getOutputUri() {
        return outputUri;
    }
}
