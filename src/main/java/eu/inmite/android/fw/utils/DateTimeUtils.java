/*
 * Converts android Time values between UTC and the device zone, formats dates and times as text,
 * and labels days relative to today. Overloads that take a Context use Android's DateFormat with
 * the device settings; those without one use java.text.DateFormat for the default locale, and
 * millisecond overloads wrap the value in a Date first. The day-name methods get a whole-day
 * offset from now through getOffsetBetweenTwoDates. They then pick a today, yesterday or tomorrow
 * string, looked up by name in the package stored by setPackageNameForResources, or else a weekday
 * name.
 */
package eu.inmite.android.fw.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {

    /**
     * This is read once when the class is initialized, so a later change of the default time zone
     * is not reflected here.
     */
    public static final String localTimeZone = TimeZone.getDefault().getID();

    /* Total milliseconds in the specified time units. */
    public static final long HOUR_MILLISECONDS = 60l * 60 * 1000;
    public static final long DAY_MILLISECONDS = HOUR_MILLISECONDS * 24;
    public static final long WEEK_MILLISECONDS = DAY_MILLISECONDS * 7;

    /**
     * Do UTC casu objektu skonvertuje na lokalni cas v c.
     *
     * @param time
     */
    public static void convertUTCToLocalTime(Time time) {
        // A Time not already in UTC has its wall-clock fields copied unchanged into a UTC Time, so
        // 10:30 in any zone is taken as 10:30 UTC before the switch below turns it into local
        // time.
        if (!time.timezone.equals(Time.TIMEZONE_UTC)) {
            Time timeUTC = new Time(Time.TIMEZONE_UTC);

            timeUTC.set(time.second, time.minute, time.hour, time.monthDay, time.month, time.year);
            timeUTC.normalize(true);

            time.set(timeUTC);
        }
        time.switchTimezone(localTimeZone);
    }

    public static void convertLocalTimeToUTC(Time time) {
        // Relabelling the zone without touching the fields makes them count as local wall-clock
        // time, and switchTimezone then shifts them to the same instant in UTC.
        time.timezone = localTimeZone;
        time.switchTimezone(Time.TIMEZONE_UTC);
    }

    public static String removeYearFromDate(String date) {
        // Drops the first four-digit run together with any spaces or slashes before it, then
        // trailing spaces, slashes or dashes, then leading ones: "12/25/2013" becomes "12/25" and
        // "2013-05-06" becomes "05-06".
        return date.replaceFirst("[\\s/]*\\d{4}", "").replaceFirst("[ /-]+$", "").replaceFirst("^[ /.-]+", "");
    }

    public static String formatDate(Context context, Date date) {
        return DateFormat.getDateFormat(context).format(date);
    }

    public static String formatDate(Date date) {
        return java.text.DateFormat.getDateInstance().format(date);
    }

    /**
     * vraci datum v dlouhem formatu
     */
    public static String formatLongDate(Context context, Date date) {
        return DateFormat.getLongDateFormat(context).format(date);
    }

    public static String formatLongDate(Date date) {
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(date);
    }

    /**
     * vraci datum ve strednim formatu
     */
    public static String formatMediumDate(Context context, Date date) {
        return DateFormat.getMediumDateFormat(context).format(date);
    }

    public static String formatMediumDate(Date date) {
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(date);
    }

    public static String formatDate(Context context, long millis) {
        return formatDate(context, new Date(millis));
    }

    public static String formatDate(long millis) {
        return formatDate(new Date(millis));
    }

    public static String formatLongDate(Context context, long millis) {
        return formatLongDate(context, new Date(millis));
    }

    public static String formatLongDate(long millis) {
        return formatLongDate(new Date(millis));
    }

    public static String formatMediumDate(Context context, long millis) {
        return formatMediumDate(context, new Date(millis));
    }

    public static String formatMediumDate(long millis) {
        return formatMediumDate(new Date(millis));
    }

    public static String formatTime(Context context, Date date) {
        return DateFormat.getTimeFormat(context).format(date);
    }

    public static String formatTime(Context context, long millis) {
        return formatTime(context, new Date(millis));
    }

    public static String getDayInWeekName(Context context, int offset, Date date, boolean shortName) {
        // Every int offset lands in exactly one of the four branches below, so this empty default
        // is always replaced.
        String dayName = "";

        if (offset == 0) {
            dayName = getLocalizedString(context, "day_today");
        }

        if (offset == -1) {
            dayName = getLocalizedString(context, "day_yesterday");
        }

        if (offset == 1) {
            dayName = getLocalizedString(context, "day_tomorrow");
        }

        if (offset > 1 || offset < -1) {
            if (shortName) {
                // SimpleDateFormat uses the default locale; EE gives the abbreviated weekday and
                // EEEE the full one.
                dayName = new SimpleDateFormat("EE").format(date);
            } else {
                dayName = new SimpleDateFormat("EEEE").format(date);
            }
        }

        return dayName;
    }

    private static String getLocalizedString(Context context, String stringName) {
        // getIdentifier returns 0 for an unknown name, so a missing resource yields visible text
        // naming the key instead of an exception.
        int resId = context.getResources().getIdentifier(stringName, "string", sPackageNameForResources);
        if (resId > 0) {
            return context.getString(resId);
        }
        return "'" + stringName + "' is missing in Strings.xml";
    }

    /**
     * This is shared static state read by every getLocalizedString call, so setting it again
     * affects all later lookups.
     */
    private static String sPackageNameForResources = null;

    public static void setPackageNameForResources(String packageName) {
        sPackageNameForResources = packageName;
    }

    public static String getDayInWeekName(Context context, Date date) {
        Time time = new Time();
        time.set(date.getTime());

        return getDayInWeekName(context, time);
    }

    public static String getDayInWeekShortName(Context context, Date date) {
        Time referenceTime = new Time();
        referenceTime.set(date.getTime());

        return getDayInWeekShortName(context, referenceTime);
    }

    public static String getDayInWeekName(Context context, Time date) {
        int offset = getOffsetFromTodayInDays(date);
        Date javaDate = new Date(date.toMillis(true));
        return getDayInWeekName(context, offset, javaDate, false);
    }

    public static String getDayInWeekShortName(Context context, Time date) {
        int offset = getOffsetFromTodayInDays(date);
        Date javaDate = new Date(date.toMillis(true));
        return getDayInWeekName(context, offset, javaDate, true);
    }

    /**
     * Vraci offset v dnech - kdyz radek je z minuleho dne, tak
     * ziskame zaporne cislo (-1 = vcerejsi den, 1 = zitrejsi),
     * vraci 0 pro dnesni den.
     *
     * @param fromDate ze kteroho dne se pocita offset.
     * @return Integer cislo offsetu v dnech
     */
    public static int getOffsetFromTodayInDays(Time fromDate) {
        // Now is taken in the default time zone, so the offset depends on the device zone and
        // clock.
        Time todayDate = new Time();
        todayDate.setToNow();

        return getOffsetBetweenTwoDates(todayDate, fromDate);
    }

    public static int getOffsetFromTodayInDays(long fromDate) {
        Time referenceTime = new Time();
        referenceTime.set(fromDate);

        return getOffsetFromTodayInDays(referenceTime);
    }

    public static int getOffsetBetweenTwoDates(Time fixedDate, Time changingDate) {
        // Working on copies leaves the callers' Time objects unchanged while the time of day is
        // cleared to midnight.
        Time toDate = new Time(changingDate);
        toDate.hour = 0;
        toDate.minute = 0;
        toDate.second = 0;

        Time fromDate = new Time(fixedDate);
        fromDate.hour = 0;
        fromDate.minute = 0;
        fromDate.second = 0;

        // vypocitam offset
        long milisOffset = toDate.toMillis(false) - fromDate.toMillis(false);

        // zaokrouhleni na cele dny
        if (milisOffset >= 0) {
            // Days across a daylight-saving change last 23 or 25 hours, so the difference is
            // rounded half away from zero. A 23-hour gap of 82,800,000 ms becomes 126,000,000 ms
            // and divides to 1 instead of 0, and -82,800,000 ms likewise becomes -1.
            milisOffset += DateTimeUtils.DAY_MILLISECONDS / 2;
        } else {
            milisOffset -= DateTimeUtils.DAY_MILLISECONDS / 2;
        }

        int offsetInDays = (int) (milisOffset / DateTimeUtils.DAY_MILLISECONDS);
        return offsetInDays;
    }

    /**
     * Vraci pocet tydnu od epochy pro dany Julian Day s ohledem na prvni den v tydnu.
     *
     * @param jd Julian Day
     * @param firstDayOfWeek
     * @return pocet tydnu od epochy
     */
    public static int getWeeksSinceEpochFromJulianDay(int jd, int firstDayOfWeek) {
        // diff counts the days from firstDayOfWeek forward to Thursday, from 0 to 6, and refDay is
        // the first day of the week that holds the epoch day, a Thursday. With Monday (1), diff is
        // 3 and refDay falls three days before the epoch.
        int diff = Time.THURSDAY - firstDayOfWeek;
        if (diff < 0) {
            diff += 7;
        }
        int refDay = Time.EPOCH_JULIAN_DAY - diff;
        return (jd - refDay) / 7;
    }

    public static boolean isToday(Time someDate) {
        Time todayDate = new Time();
        todayDate.setToNow();
        // Compares the calendar fields of someDate as they stand, with no zone conversion, against
        // today in the default zone; yearDay is filled in by set or normalize.
        if (someDate.yearDay == todayDate.yearDay && someDate.year == todayDate.year) {
            return true;
        } else {
            return false;
        }
    }

}
