package app.checklist2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public abstract class CrashlyticsLogger {

    // Lazily created FirebaseCrashlytics instance.
    public static final n9.o_2 crashlytics = new n9.o_2(new androidx.compose.animation.core.p_2(27));

    public static FirebaseCrashlytics getCrashlytics() {
        return (FirebaseCrashlytics) crashlytics.getValue();
    }

    public static void logUserAction(String str, String str2) {
        getCrashlytics().log(u.e_2.e("User Action: ", str, " - ", str2));
    }

    /**
     * Overwrites identity keys with empty values and a zero count so later reports carry no
     * earlier user's details.
     */
    public static void resetUserKeys() {
        getCrashlytics().setUserId("");
        getCrashlytics().setCustomKey("user_email", "");
        getCrashlytics().setCustomKey("user_name", "");
        getCrashlytics().setCustomKey("user_group", "");
        getCrashlytics().setCustomKey("branch_count", 0);
    }
}
