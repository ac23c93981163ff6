/*
 * Stateless helpers for ID numbers, clock times, time slots and working dates. Time zones are
 * fixed to Asia/Colombo or taken from the device clock. Each method stands alone and reads no
 * shared state.
 */
package app.checklist2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public abstract class DateUtils {

    public static final int defaultValue;

    static {
        defaultValue = 0;
        DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter.ofPattern("dd/MMM/yyyy");
        DateTimeFormatter.ofPattern("yyyy");
    }

    // Returns the ID number in its 12-digit form, converting the old 9-digit form (optionally
    // ending in V or X); null if the input matches neither form.
    public static String normalizeIdNumber(String str) {
        int i;
        int i2;
        String string = StringsKt.trim((CharSequence) str).toString();
        // A trimmed 12-digit string is returned as is. A 12-character string containing a
        // non-digit fails every later length test and ends as null.
        if (string.length() == 12) {
            int i3 = 0;
            while (true) {
                if (i3 >= string.length()) {
                    i2 = 1;
                    break;
                }
                if (!Character.isDigit(string.charAt(i3))) {
                    i2 = 0;
                    break;
                }
                i3++;
            }
            if (i2 != 0) {
                return string;
            }
        }
        // The first nine characters must be digits and the tenth v or x in either case. Otherwise
        // control reaches the length-9 test and returns null.
        if (string.length() == 10) {
            String strSubstring = string.substring(0, 9);
            char lastChar = StringsKt.last(string);
            int i4 = 0;
            while (true) {
                if (i4 >= strSubstring.length()) {
                    i = 1;
                    break;
                }
                if (!Character.isDigit(strSubstring.charAt(i4))) {
                    i = 0;
                    break;
                }
                i4++;
            }
            if (i != 0 && (CharsKt.equals(lastChar, 'v', true) || CharsKt.equals(lastChar, 'x', true))) {
                String strSubstring2 = strSubstring.substring(0, 2);
                strSubstring.substring(2);
                // For "123456789V": the prefix "123456789" splits into "12", "345" and "6789",
                // giving "19"+"12"+"345"+"0"+"6789" = "191234506789".
                return "19" + strSubstring2 + strSubstring.substring(2, 5) + "0" + strSubstring.substring(5);
            }
        }
        // A bare nine-digit string gets the same expansion as the 10-character form. Surrounding
        // spaces were already trimmed away.
        if (string.length() != 9) {
            return null;
        }
        for (int i5 = 0; i5 < string.length(); i5++) {
            if (!Character.isDigit(string.charAt(i5))) {
                return null;
            }
        }
        String strSubstring3 = string.substring(0, 2);
        String strSubstring4 = string.substring(2, 5);
        String strSubstring5 = string.substring(5);
        return "19" + strSubstring3 + strSubstring4 + "0" + strSubstring5;
    }

    /**
     * An instant at 02:30 UTC becomes "08:00 a.m". The US locale makes the marker read AM or PM,
     * so the replace calls always find it. A parse failure is not caught here.
     */
    public static String formatTime(String str) {
        Instant instantParse = Instant.parse(str);
        ZoneId zoneIdOf = ZoneId.of("Asia/Colombo");
        DateTimeFormatter dateTimeFormatterOfPattern = DateTimeFormatter.ofPattern("hh:mm a");
        Locale US = Locale.US;
        DateTimeFormatter withLocale = dateTimeFormatterOfPattern.withLocale(US);
        return instantParse.atZone(zoneIdOf).format(withLocale).replace("AM", "a.m").replace("PM", "p.m");
    }

    /**
     * Reads versionCode for this app's own package and returns null only when the package lookup
     * fails.
     */
    public static final Integer getAppVersionCode(Context context) {
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // API 33 and later use the PackageInfoFlags overload, earlier versions the int
            // overload; both pass no flags.
            if (Build.VERSION.SDK_INT >= 33) {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L));
            } else {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            }
            return Integer.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MainAppUpdateVM", "Could not get package info", e);
            return null;
        }
    }

    /**
     * The slot starts at str ("HH:mm") and lasts i minutes, with the end excluded. For "22:00" and
     * 180, the end is 01:00: 23:30 and 00:30 match, 02:00 does not. With i = 0 nothing matches.
     * With i = 1440 the end equals the start, so every time matches.
     */
    public static final boolean isTimeWithinSlot(LocalTime localTime, String str, int i) {
        String str2;
        try {
            DateTimeFormatter dateTimeFormatterOfPattern = DateTimeFormatter.ofPattern("HH:mm");
            LocalTime localTime2 = LocalTime.parse(str, dateTimeFormatterOfPattern);
            LocalTime localTimePlusMinutes = localTime2.plusMinutes(i);
            // A slot whose end wraps past midnight matches times after its start or before its end.
            return (!localTimePlusMinutes.isBefore(localTime2) && (!localTimePlusMinutes.equals(localTime2) || i <= 0)) ? !localTime.isBefore(localTime2) && localTime.isBefore(localTimePlusMinutes) : !localTime.isBefore(localTime2) || localTime.isBefore(localTimePlusMinutes);
        } catch (DateTimeParseException e) {
            // A bad start string is printed to standard output and treated as "not in slot".
            str2 = "Error parsing time in isTimeWithinSlot: " + e.getMessage();
            System.out.println((Object) str2);
            return false;
        }
    }

    /**
     * Between 00:00 and 07:00, both exclusive, yesterday's date is returned and str is ignored.
     * Otherwise a non-empty str is returned as is, and null or empty gives today's date as
     * yyyy-MM-dd. At exactly 00:00 isAfter fails, so the later rules apply.
     */
    public static final String todayOrDefault(String str) {
        LocalTime localTimeNow = LocalTime.now();
        LocalTime localTimeOf = LocalTime.of(0, 0);
        LocalTime localTimeOf2 = LocalTime.of(7, 0);
        if (localTimeNow.isAfter(localTimeOf) && localTimeNow.isBefore(localTimeOf2)) {
            String strFormat = LocalDate.now().minusDays(1L).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            return strFormat;
        }
        if (str != null && str.length() != 0) {
            return str;
        }
        String strFormat2 = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        return strFormat2;
    }
}
