/*
 * Turns status strings into a ChecklistItemStatus or a Compose text color, and trims typed ID
 * input against a reference ID. Status matching lower-cases with Locale.ROOT, so "Pending_Action",
 * "pending action" and "PENDING_ACTION" all land on the same case. The three static methods share
 * no state and can be called in any order.
 */
package app.checklist2;

import androidx.compose.ui.graphics.Color;

import java.util.Locale;

import kotlin.text.CharsKt;
import elmemex.coolplanet.data.dto.ChecklistItemStatus;

public abstract class ChecklistStatusMapper {

    public static ChecklistItemStatus parseStatus(String str) {
        String lowerCase;
        if (str != null) {
            Locale locale = Locale.ROOT;
            lowerCase = str.toLowerCase(locale);
        } else {
            lowerCase = null;
        }
        if (lowerCase != null) {
            switch (lowerCase) {
                case "completed":
                    return ChecklistItemStatus.Companion.getCompleted();
                case "pending":
                    return ChecklistItemStatus.Companion.getPending();
                case "awaiting_approval":
                    return ChecklistItemStatus.Companion.getApprovalPending();
                case "pending action":
                    return ChecklistItemStatus.Companion.getPendingAction();
                case "pending_action":
                    return ChecklistItemStatus.Companion.getPendingAction();
                case "awaiting approval":
                    return ChecklistItemStatus.Companion.getApprovalPending();
            }
        }
        return ChecklistItemStatus.Companion.getPending();
    }

    /**
     * Returns a packed Color long. Any pending, pending-action, blocked, skipped or
     * awaiting-approval spelling gives white. Completed and every unknown value give black, so
     * "Blocked" gives white and "done" gives black.
     */
    public static long statusTextColor(String str) {
        String lowerCase;
        if (str != null) {
            Locale locale = Locale.ROOT;
            lowerCase = str.toLowerCase(locale);
        } else {
            lowerCase = null;
        }
        if (lowerCase == null) {
            // Null is handled before the switch because switching on a null String throws
            // NullPointerException.
            return Color.Companion.getBlack_0d7_KjU();
        }
        switch (lowerCase) {
            case "completed":
                return Color.Companion.getBlack_0d7_KjU();
            case "pending action":
            case "pending_action":
            case "blocked":
            case "skipped":
            case "awaiting approval":
            case "awaiting_approval":
                return Color.Companion.getWhite_0d7_KjU();
            case "pending":
                return Color.Companion.getWhite_0d7_KjU();
            default:
                return Color.Companion.getBlack_0d7_KjU();
        }
    }

    // Limits typed ID input to the length allowed by the reference ID in str2 and upper-cases a
    // trailing v/x; returns null when the input is longer than allowed.
    public static String sanitizeIdInput(String str, String str2) {
        // Only a 12-character, all-digit reference caps input at 12 characters. A 12-character
        // reference holding any non-digit breaks out early and skips this cap.
        if (str2.length() == 12) {
            int i = 0;
            while (true) {
                if (i >= str2.length()) {
                    if (str.length() > 12) {
                        return null;
                    }
                    break;
                }
                if (!Character.isDigit(str2.charAt(i))) {
                    break;
                }
                i++;
            }
        }
        // Only an upper-case V or X ending counts here. A reference ending in a lower-case "v"
        // skips the 10-character cap.
        if (str2.length() == 10 && (kotlin.text.StringsKt.last(str2) == 'V' || kotlin.text.StringsKt.last(str2) == 'X')) {
            if (str.length() > 10) {
                return null;
            }
        }
        if (str.length() > 12) {
            str = str.substring(0, 12);
        }
        // A 10-character input ending in v or x gets an upper-case letter, so "123456789v" becomes
        // "123456789V". Other lengths come back unchanged.
        if (str.length() == 10) {
            char lastChar = kotlin.text.StringsKt.last(str);
            if (CharsKt.equals(lastChar, 'v', true)) {
                String strSubstring = str.substring(0, 9);
                return strSubstring.concat("V");
            }
            if (CharsKt.equals(lastChar, 'x', true)) {
                String strSubstring2 = str.substring(0, 9);
                return strSubstring2.concat("X");
            }
        }
        return str;
    }
}
