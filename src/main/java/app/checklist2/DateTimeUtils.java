/*
 * Parses and formats timestamps and clock times for the Asia/Colombo zone. ISO offset timestamps
 * become either a display string or epoch milliseconds (SortComparator sorts audit submissions
 * with the latter). Clock strings are read through the two formatters built once in the static
 * block. Parse failures are logged and come back as the input, null or "" rather than being
 * thrown.
 */
package app.checklist2;

import android.util.Log;

import java.time.Instant;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class DateTimeUtils {

    public static final ZoneId colomboZone;

    public static final DateTimeFormatter timeWithSecondsFormatter;

    public static final DateTimeFormatter hourMinuteFormatter;

    static {
        ZoneId zoneIdOf = ZoneId.of("Asia/Colombo");
        colomboZone = zoneIdOf;
        DateTimeFormatter dateTimeFormatterOfPattern = DateTimeFormatter.ofPattern("HH:mm:ss");
        timeWithSecondsFormatter = dateTimeFormatterOfPattern;
        DateTimeFormatter dateTimeFormatterOfPattern2 = DateTimeFormatter.ofPattern("HH:mm");
        hourMinuteFormatter = dateTimeFormatterOfPattern2;
    }

    /**
     * Null or blank input gives "". Unparseable input is logged and returned unchanged. A
     * timestamp at 02:30 UTC prints with "08:00 AM", because Colombo is UTC+05:30.
     */
    public static final String formatDateTime(String str) {
        if (str != null) {
            try {
                if (!kotlin.text.StringsKt.isBlank(str)) {
                    OffsetDateTime offsetDateTime = OffsetDateTime.parse(str);
                    ZoneId zoneIdOf = ZoneId.of("Asia/Colombo");
                    ZonedDateTime zonedDateTimeAtZoneSameInstant = offsetDateTime.atZoneSameInstant(zoneIdOf);
                    DateTimeFormatter dateTimeFormatterOfPattern = DateTimeFormatter.ofPattern("yyyy-MMM-dd hh:mm a", Locale.ENGLISH);
                    String strFormat = zonedDateTimeAtZoneSameInstant.format(dateTimeFormatterOfPattern);
                    return strFormat;
                }
            } catch (Exception e) {
                Log.e("TaskMappingUtils", "Failed to format date: " + str, e);
                return str;
            }
        }
        return "";
    }

    public static final Long parseSubmittedAt(String str) {
        if (str == null) {
            return null;
        }
        try {
            // ISO_OFFSET_DATE_TIME needs an explicit offset such as Z or +05:30. Exceptions other
            // than DateTimeParseException go to the generic handler below.
            OffsetDateTime offsetDateTimeParse = OffsetDateTime.parse(str, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
            Instant instant = offsetDateTimeParse.toInstant();
            return Long.valueOf(instant.toEpochMilli());
        } catch (DateTimeParseException e) {
            Log.e("DateTimeUtils", "Failed to parse submittedAt with java.time: " + str, e);
            try {
                // The fallback pattern needs exactly three fraction digits. X accepts Z or a
                // numeric offset. If this attempt also fails, the method returns null.
                DateTimeFormatter dateTimeFormatterWithZone = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX").withZone(ZoneOffset.UTC);
                OffsetDateTime offsetDateTimeParse2 = OffsetDateTime.parse(str, dateTimeFormatterWithZone);
                Instant instant2 = offsetDateTimeParse2.toInstant();
                return Long.valueOf(instant2.toEpochMilli());
            } catch (DateTimeParseException e2) {
                Log.e("DateTimeUtils", "Secondary parse attempt failed for: " + str, e2);
                return null;
            }
        } catch (Exception e4) {
            Log.e("DateTimeUtils", "Generic error parsing submittedAt: " + str, e4);
            return null;
        }
    }

    public static final LocalTime parseTime(String str) {
        try {
            // Each part must have exactly two digits. "09:05:30" takes the seconds formatter.
            // "9:05" goes to the HH:mm branch, fails there because HH needs two digits, and
            // returns null.
            Pattern patternCompile = Pattern.compile("\\d{2}:\\d{2}:\\d{2}");
            return patternCompile.matcher(str).matches() ? LocalTime.parse(str, timeWithSecondsFormatter) : LocalTime.parse(str, hourMinuteFormatter);
        } catch (DateTimeParseException e) {
            Log.w("DateTimeUtils", "Could not parse time string: ".concat(str), e);
            return null;
        }
    }
}
