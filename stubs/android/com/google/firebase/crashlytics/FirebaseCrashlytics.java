package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (crash reporting), which is not served here: it has only the
 * members the app calls, and writes what it is given to the Android log under the tag
 * "Crashlytics" instead of sending it to Firebase.
 */
public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled) Log.i(TAG, message);
    }

    public void setUserId(String identifier) {
        if (collectionEnabled) Log.i(TAG, "userId=" + identifier);
    }

    public void setCustomKey(String key, String value) {
        if (collectionEnabled) Log.i(TAG, key + "=" + value);
    }

    public void setCustomKey(String key, int value) {
        if (collectionEnabled) Log.i(TAG, key + "=" + value);
    }
}
