/*
 * Checks that convertUTCToLocalTime reads a Time's fields as UTC and rewrites the same object into
 * the local zone.
 */
package eu.inmite.android.fw.utils;

import static org.junit.Assert.assertEquals;

import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {

    @Test
    public void timeInAnotherZoneIsConvertedInPlace() {
        Time time = new Time("America/New_York");
        // The fields are second, minute, hour, day of month, month counted from 0, and year:
        // 12:30:00 on 15 June 2013.
        time.set(0, 30, 12, 15, 5, 2013);
        DateTimeUtils.convertUTCToLocalTime(time);

        Time utc = new Time(Time.TIMEZONE_UTC);
        utc.set(0, 30, 12, 15, 5, 2013);
        assertEquals(DateTimeUtils.localTimeZone, time.timezone);
        assertEquals(utc.toMillis(false), time.toMillis(false));
    }
}
