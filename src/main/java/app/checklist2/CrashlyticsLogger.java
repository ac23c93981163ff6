/*
 * Wraps a single lazily created FirebaseCrashlytics instance. One method adds a "User Action"
 * breadcrumb line to the crash log, and the other blanks the stored user id and user keys.
 */
package app.checklist2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class CrashlyticsLogger {

    // Lazily created FirebaseCrashlytics instance.
    public static final kotlin.Lazy crashlytics = kotlin.LazyKt.lazy(FirebaseCrashlytics::getInstance);

    public static FirebaseCrashlytics getCrashlytics() {
        return (FirebaseCrashlytics) crashlytics.getValue();
    }

    public static void logUserAction(String str, String str2) {
        getCrashlytics().log("User Action: " + str + " - " + str2);
    }

    /**
     * The keys are overwritten with empty strings and 0 rather than removed, so they stay present
     * but empty.
     */
    public static void resetUserKeys() {
        getCrashlytics().setUserId("");
        getCrashlytics().setCustomKey("user_email", "");
        getCrashlytics().setCustomKey("user_name", "");
        getCrashlytics().setCustomKey("user_group", "");
        getCrashlytics().setCustomKey("branch_count", 0);
    }
}
