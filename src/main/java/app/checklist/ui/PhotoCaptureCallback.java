/*
 * Reacts to a camera or picker result by navigating to the drawing screen for a stored item, with
 * three behaviours chosen by mode. Mode 0 takes a Uri and navigates at once. Other modes take the
 * capture's success flag and navigate only when the photo Uri and item id states are both set. The
 * route joins drawing_screen, the encoded Uri and the item id with slashes.
 */
package app.checklist.ui;

import android.net.Uri;
import android.util.Log;

import androidx.compose.runtime.MutableState;

import function.ValueCallback;
import navigation.NavigationHost;
import util.Unit;

public final class PhotoCaptureCallback implements ValueCallback {
    public final int mode;
    public final MutableState itemId;
    public final MutableState photoUri;
    public final NavigationHost navigator;

    public PhotoCaptureCallback(NavigationHost navigator, MutableState photoUri, MutableState itemId, int mode) {
        this.mode = mode;
        this.navigator = navigator;
        this.photoUri = photoUri;
        this.itemId = itemId;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            default: {
                // Any mode other than 0 and 1 clears both states after every result, so a later
                // capture starts from empty.
                boolean captured = (Boolean) object;
                if (captured && (Uri) this.photoUri.getValue() != null && (String) this.itemId.getValue() != null) {
                    Log.d((String) "Camera", (String) ("Photo captured successfully for item: " + (String) this.itemId.getValue()));
                    NavigationHost.navigate(this.navigator, "drawing_screen/" + Uri.encode(String.valueOf((Uri) this.photoUri.getValue())) + "/" + (String) this.itemId.getValue());
                } else {
                    Log.d((String) "Camera", (String) "Photo capture failed or cancelled");
                }
                this.photoUri.setValue(null);
                this.itemId.setValue(null);
                return Unit.INSTANCE;
            }
            case 1: {
                // Mode 1 keeps both states after a successful capture and clears them only on
                // failure or cancel.
                boolean captured = (Boolean) object;
                if (captured && (Uri) this.photoUri.getValue() != null && (String) this.itemId.getValue() != null) {
                    Log.d((String) "Camera", (String) ("Photo captured successfully for item: " + (String) this.itemId.getValue()));
                    NavigationHost.navigate(this.navigator, "drawing_screen/" + Uri.encode(String.valueOf((Uri) this.photoUri.getValue())) + "/" + (String) this.itemId.getValue());
                } else {
                    Log.d((String) "Camera", (String) "Photo capture failed or cancelled");
                    this.photoUri.setValue(null);
                    this.itemId.setValue(null);
                }
                return Unit.INSTANCE;
            }
            case 0: 
        }
        Uri uri = (Uri) object;
        this.photoUri.setValue(false);
        String string = "drawing_screen/" + Uri.encode(uri.toString()) + "/" + (String) this.itemId.getValue();
        NavigationHost.navigate(this.navigator, string);
        return Unit.INSTANCE;
    }
}
