/*
 * Checks DateUtils on fixed inputs: ID numbers normalised to twelve digits, start-plus-duration
 * time slots, and UTC instants shown as Colombo twelve-hour times.
 */
package app.checklist2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalTime

class DateUtilsTest {
    @Test
    fun idNumbersAreNormalisedToTwelveDigits() {
        // Nine digits with an optional V or X, trimmed, become twelve: 85 turns into 1985 and a 0
        // goes in before the last four digits.
        assertEquals("198512304567", DateUtils.normalizeIdNumber(" 851234567V "))
        assertEquals("198512304567", DateUtils.normalizeIdNumber("851234567x"))
        assertEquals("198512304567", DateUtils.normalizeIdNumber("851234567"))
        assertEquals("200012345678", DateUtils.normalizeIdNumber("200012345678"))
        assertNull(DateUtils.normalizeIdNumber("85123456AV"))
        assertNull(DateUtils.normalizeIdNumber("851234567Q"))
    }

    @Test
    fun slotIncludesItsStartAndWrapsPastMidnight() {
        assertTrue(DateUtils.isTimeWithinSlot(LocalTime.of(9, 0), "09:00", 60))
        assertFalse(DateUtils.isTimeWithinSlot(LocalTime.of(10, 0), "09:00", 60))
        // The start is inside and the end is not: 22:00 plus 180 minutes ends at 01:00, so 00:30
        // is inside and 02:00 is outside.
        assertTrue(DateUtils.isTimeWithinSlot(LocalTime.of(0, 30), "22:00", 180))
        assertFalse(DateUtils.isTimeWithinSlot(LocalTime.of(2, 0), "22:00", 180))
        assertTrue(DateUtils.isTimeWithinSlot(LocalTime.of(5, 0), "06:00", 1440))
        assertFalse(DateUtils.isTimeWithinSlot(LocalTime.of(9, 0), "9am", 60))
    }

    @Test
    fun timesAreShownInColomboTwelveHourForm() {
        // 10:00Z plus Colombo's 5:30 offset gives 15:30.
        assertEquals("03:30 p.m", DateUtils.formatTime("2024-05-01T10:00:00Z"))
        assertEquals("05:30 a.m", DateUtils.formatTime("2024-05-01T00:00:00Z"))
    }
}
