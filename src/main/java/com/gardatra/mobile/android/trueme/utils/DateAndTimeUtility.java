/*
 * Converts between the timestamp strings, millisecond counts and display texts the app works with,
 * and compares times against the device clock. Most string inputs pass through the private
 * localTimeStamp parser. It reads a GMT yyyy-MM-dd'T'HH:mm:ss[.SSS]'Z' string and returns a
 * calendar in the device zone, so its callers print local dates and times. When it yields null,
 * those callers return empty, zero, null or false instead. Outgoing machine timestamps are mostly
 * written in GMT with the same pattern, and Joda-Time counts the units for the relative duration
 * texts. A group of methods stores short time strings in preferences through PreferenceUtility and
 * later rereads them to measure how long ago something happened.
 */
package com.gardatra.mobile.android.trueme.utils;

import android.content.Context;

import com.gardatra.mobile.android.trueme.models.HolidayListModel;
import com.gardatra.mobile.android.trueme.models.Sync_RqProcessResponseModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Seconds;
import org.joda.time.Years;

/**
 * Holds only static methods and no fields, so calls share no state except the preference keys
 * written and read through PreferenceUtility. Each method builds its own SimpleDateFormat, so no
 * formatter instance is shared between calls.
 */
public class DateAndTimeUtility {
    /**
     * Formats in the device's default time zone with a 12-hour clock and US AM/PM markers, so
     * 14:05:09 local becomes "02:05:09 PM".
     */
    public static String getLocalTimeString(Date date) {
        DateFormat dateTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
        return dateTimeFormat.format(date);
    }

    /**
     * Reads date with a caller-given pattern in the device's default zone and locale, then writes
     * the same instant as GMT ISO text; a parse failure returns an empty string. With pattern
     * dd-MM-yyyy in a UTC+5:30 zone, "06-03-2024" gives "2024-03-05T18:30:00.000Z".
     */
    public static String isoTimeStamp(String date, String pattern) {
        DateFormat dateTimeFormat = new SimpleDateFormat(pattern);
        Date startDate = null;
        try {
            startDate = dateTimeFormat.parse(date);
            DateFormat dateTimeFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // The 'Z' in the output pattern is quoted literal text, so the formatter's zone must
            // be GMT for the digits to agree with that suffix.
            dateTimeFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
            return dateTimeFormat1.format(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Joins date, from and meridiem with dashes but parses with yyyy-MM-dd. DateFormat.parse reads
     * from the start and may leave trailing text unread, so the day comes from the leading date
     * part. The result is local midnight of that day plus startHr hours and startMin minutes, as
     * GMT ISO text. An empty string is returned when the day cannot be read.
     */
    public static String isoTimeStamp(String date, String from, String meridiem, int startHr, int startMin) {
        Date startDate = null;
        DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String dateString = date + "-" + from + "-" + meridiem;
            startDate = dateTimeFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startDate == null)
            return "";

        Calendar gmt = Calendar.getInstance();
        gmt.setTime(startDate);
        // Calendar.add rolls over into the next day, so startHr 25 lands on 01:00 of the following
        // day instead of failing.
        gmt.add(Calendar.HOUR_OF_DAY, startHr);
        gmt.add(Calendar.MINUTE, startMin);

        DateFormat dateTimeFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateTimeFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateTimeFormat1.format(gmt.getTime());
    }

    /**
     * Parses a dd-MM-yyyy day as local midnight, then adds startHr hours, startMin minutes and
     * startDate whole days before writing GMT ISO text; startDate is a day offset, not a date. In
     * a UTC zone, ("06-03-2024", 9, 30, 1) gives "2024-03-07T09:30:00.000Z". An unreadable day
     * returns an empty string.
     */
    public static String isoTimeStamp(String date, int startHr, int startMin, int startDate) {
        Date sDate = null;
        DateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            sDate = dateTimeFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (sDate == null)
            return "";

        Calendar gmt = Calendar.getInstance();
        gmt.setTime(sDate);
        gmt.add(Calendar.HOUR_OF_DAY, startHr);
        gmt.add(Calendar.MINUTE, startMin);
        gmt.add(Calendar.DATE, startDate);

        DateFormat dateTimeFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateTimeFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateTimeFormat1.format(gmt.getTime());
    }

    /**
     * Turns seconds since midnight into a 12-hour label. Seconds below a whole minute are dropped
     * and hours above 24 are wrapped once. Example: 50700 s → 845 min → minutes 5, hours 14 → "2 :
     * 05 PM"; hour 0 prints as "0 : ... AM".
     */
    public static String timeConversion(int seconds) {
        int minuteTotal = 60;
        String calcMinute = null;

        // After this division the variable holds whole minutes, which the next two lines split
        // into minute-of-hour and hour.
        seconds /= minuteTotal;
        int minutes = seconds % minuteTotal;
        int hours = seconds / minuteTotal;

        if (hours > 24)
            hours -= 24;

        calcMinute = String.valueOf(minutes);

        // Only the values 0 to 9 get a leading zero, which makes every minute two digits wide.
        if (minutes == 0)
            calcMinute = "00";
        else if (minutes == 1)
            calcMinute = "01";
        else if (minutes == 2)
            calcMinute = "02";
        else if (minutes == 3)
            calcMinute = "03";
        else if (minutes == 4)
            calcMinute = "04";
        else if (minutes == 5)
            calcMinute = "05";
        else if (minutes == 6)
            calcMinute = "06";
        else if (minutes == 7)
            calcMinute = "07";
        else if (minutes == 8)
            calcMinute = "08";
        else if (minutes == 9)
            calcMinute = "09";

        // Hour 12 keeps its number with PM and later hours drop 12, so 13 prints as "1 : ... PM";
        // an hour of exactly 24 takes the last branch and prints "12 : ... PM".
        if (hours < 12)
            return hours + " : " + calcMinute + " AM";
        else if (hours == 12)
            return hours + " : " + calcMinute + " PM";
        else
            return (hours - 12) + " : " + calcMinute + " PM";
    }

    /**
     * Same arithmetic as timeConversion; the only difference is that the AM or PM marker follows
     * the minutes with no space, as in "2 : 05PM".
     */
    public static String timeConversionV2(int seconds) {
        int minuteTotal = 60;
        String calcMinute = null;

        seconds /= minuteTotal;
        int minutes = seconds % minuteTotal;
        int hours = seconds / minuteTotal;

        if (hours > 24)
            hours -= 24;

        calcMinute = String.valueOf(minutes);

        if (minutes == 0)
            calcMinute = "00";
        else if (minutes == 1)
            calcMinute = "01";
        else if (minutes == 2)
            calcMinute = "02";
        else if (minutes == 3)
            calcMinute = "03";
        else if (minutes == 4)
            calcMinute = "04";
        else if (minutes == 5)
            calcMinute = "05";
        else if (minutes == 6)
            calcMinute = "06";
        else if (minutes == 7)
            calcMinute = "07";
        else if (minutes == 8)
            calcMinute = "08";
        else if (minutes == 9)
            calcMinute = "09";

        if (hours < 12)
            return hours + " : " + calcMinute + "AM";
        else if (hours == 12)
            return hours + " : " + calcMinute + "PM";
        else
            return (hours - 12) + " : " + calcMinute + "PM";
    }

    /**
     * Gives a zero-padded 24-hour "HH:mm" from seconds since midnight, dropping leftover seconds.
     * 32400 s → 540 min → 9 h 0 min → "09:00"; 83700 s → 1395 min → "23:15".
     */
    public static String getTimeFromSeconds(int seconds) {
        String calcMins;
        int minuteTotal = 60;
        seconds /= minuteTotal;


        int minutes = seconds % minuteTotal;
        int hours = seconds / minuteTotal;

        calcMins = String.valueOf(minutes);

        if (hours > 24)
            hours -= 24;

        if (minutes == 0)
            calcMins = "00";
        else if (minutes == 1)
            calcMins = "01";
        else if (minutes == 2)
            calcMins = "02";
        else if (minutes == 3)
            calcMins = "03";
        else if (minutes == 4)
            calcMins = "04";
        else if (minutes == 5)
            calcMins = "05";
        else if (minutes == 6)
            calcMins = "06";
        else if (minutes == 7)
            calcMins = "07";
        else if (minutes == 8)
            calcMins = "08";
        else if (minutes == 9)
            calcMins = "09";

        if (hours < 10)
            return "0" + hours + ":" + calcMins;
        else
            return hours + ":" + calcMins;
    }

    /**
     * Adds sMin minutes to an ISO timestamp. No zone is set on the formatter, so the string is
     * read and written in the device zone. Away from a daylight-saving change its digits move by
     * exactly sMin minutes: "2024-03-06T10:00:00.000Z" with 135 gives "2024-03-06T12:15:00.000Z".
     * If parsing fails the calendar keeps the current time, so the result is now plus sMin.
     */
    public static String endTimeIsoTimeStamp(String date, int sMin) {
        DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        Calendar gmt = Calendar.getInstance();
        try {
            gmt.setTime((dateTimeFormat.parse(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Splitting 60 or more minutes into hours and minutes gives the same total as one MINUTE
        // add; 135 becomes 2 hours plus 15 minutes.
        if (sMin < 60)
            gmt.add(Calendar.MINUTE, sMin);
        else {
            int hours = sMin / 60;
            int minutes = sMin % 60;
            gmt.add(Calendar.HOUR_OF_DAY, hours);
            gmt.add(Calendar.MINUTE, minutes);
        }
        return dateTimeFormat.format(gmt.getTime());
    }

    /**
     * Adds sec seconds to a timestamp read and written in the device zone; a failed parse leaves
     * the calendar at the current time. Below 60 the seconds are added as they are. From 60 up
     * only whole hours and minutes are added, so 3725 s adds 1 h 2 min and the remaining 5 s are
     * not added.
     */
    public static String addSecondsInTime(String date, int sec) {
        DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        Calendar gmt = Calendar.getInstance();
        try {
            gmt.setTime((dateTimeFormat.parse(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (sec < 60) {
            gmt.add(Calendar.SECOND, sec);
        } else {
            int sMinutes = sec / 60;
            int hour = sMinutes / 60;
            gmt.add(Calendar.HOUR_OF_DAY, hour);
            gmt.add(Calendar.MINUTE, sMinutes % 60);
        }
        return dateTimeFormat.format(gmt.getTime());
    }

    /**
     * Reads a GMT ISO timestamp with milliseconds into epoch milliseconds. Text without the
     * milliseconds part, or any other text that does not parse, gives 0.
     */
    public static long toDateMillis(String timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date;
        try {
            date = simpleDateFormat.parse(timestamp);
            return date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Shared parser behind most string-input methods here. It tries the GMT ISO form with
     * milliseconds, then the same form without them, and returns null for null input or when both
     * fail. Despite the throws clause, parse failures are handled here and reach callers only as
     * null. The GregorianCalendar it returns uses the device zone, so its field getters give local
     * wall-clock values: "2024-03-05T18:30:00Z" reads as 6 March 00:00 in a UTC+5:30 zone.
     */
    private static Calendar localTimeStamp(String date) throws ParseException {
        if (date == null)
            return null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date1 = null;
        try {
            date1 = simpleDateFormat.parse(date);
        } catch (ParseException ex) {
            try {
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
                date1 = simpleDateFormat1.parse(date);
            } catch (Exception ex1) {
                return null;
            }
        }
        Calendar localTime = new GregorianCalendar();
        if (date1 != null)
            localTime.setTime(date1);
        return localTime;
    }

    /**
     * Today's date in the device zone as dd-MM-yyyy, the shape that getStartEndTimestamp and the
     * dd-MM-yyyy isoTimeStamp overload read back.
     */
    public static String getTodayDateOnly() {
        DateFormat dateFor = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date currentDate = new Date(System.currentTimeMillis());
        return dateFor.format(currentDate);
    }

    /**
     * Prints the local calendar day of a GMT timestamp as dd-MM-yyyy, padding day and month
     * through getDay and getMonth. In a UTC+5:30 zone, "2024-03-05T18:30:00.000Z" gives
     * "06-03-2024". Returns an empty string when localTimeStamp yields null.
     */
    public static String getLocalDate(String date) {
        Calendar localTime = null;
        try {
            localTime = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (localTime == null)
            return "";
        String day = String.valueOf(localTime.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, so 1 is added to print January as 01.
        String month = String.valueOf((localTime.get(Calendar.MONTH) + 1));
        String year = String.valueOf(localTime.get(Calendar.YEAR));

        return getDay(day) + "-" + getMonth(month) + "-" + year;
    }

    /**
     * Same local-day conversion as getLocalDate with slashes instead of dashes, for example
     * "06/03/2024".
     */
    public static String getLocalDateForCOVID(String date) {
        Calendar localTime = null;
        try {
            localTime = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (localTime == null)
            return "";
        String day = String.valueOf(localTime.get(Calendar.DAY_OF_MONTH));
        String month = String.valueOf((localTime.get(Calendar.MONTH) + 1));
        String year = String.valueOf(localTime.get(Calendar.YEAR));

        return getDay(day) + "/" + getMonth(month) + "/" + year;
    }

    /**
     * Local day of a GMT timestamp as "MMM d, yyyy" with US month names, such as "Mar 6, 2024"; an
     * empty string when the timestamp cannot be read.
     */
    public static String getLocalDateForCalender(String date) {
        Calendar localTime = null;
        try {
            localTime = localTimeStamp(date);
            Calendar endTime = Calendar.getInstance();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (localTime == null)
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        return simpleDateFormat.format(localTime.getTime());
    }

    /**
     * Checks whether currentTime lies in the window from initialTime to finalTime, all given as
     * zero-padded HH:mm. Each value parses to that clock time on 1 January 1970 in the device
     * zone. The start is exclusive unless isSplitDay is set, in which case a time equal to the
     * start also counts; the end is always exclusive. Any parse or other exception gives false.
     */
    public static boolean isTimeBetweenTwoTimeSelectDate(String initialTime, String finalTime, String currentTime, boolean isSplitDay) {
        try {
            //Start Time
            Date inTime = new SimpleDateFormat("HH:mm", Locale.US).parse(initialTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(inTime);

            //End Time
            Date finTime = new SimpleDateFormat("HH:mm", Locale.US).parse(finalTime);
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(finTime);

            //Current Time
            Date checkTime = new SimpleDateFormat("HH:mm", Locale.US).parse(currentTime);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(checkTime);

            // This plain string comparison orders times correctly only because both are
            // zero-padded HH:mm. An end before the start means the window crosses midnight, so the
            // end and a checked time before the start move to the next day.
            if (finalTime.compareTo(initialTime) < 0) {
                calendar3.add(Calendar.DATE, 1);
                if (calendar2.before(calendar))
                    calendar2.add(Calendar.DATE, 1);
            }

            java.util.Date actualTime = calendar2.getTime();
            // For a window of 22:00 to 06:00 with current 02:00, the end becomes 2 January 06:00
            // and the checked time 2 January 02:00. That time is after 1 January 22:00 and before
            // the end, so the result is true.
            if (actualTime.after(calendar.getTime()) && actualTime.before(calendar3.getTime())) {
                return true;
            } else if (actualTime.compareTo(calendar.getTime()) == 0 && isSplitDay) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Local calendar day of an epoch millisecond value as dd-MM-yyyy; nothing is parsed, so this
     * overload never returns an empty string.
     */
    public static String getLocalDate(long date) {
        Calendar localTime = new GregorianCalendar();
        localTime.setTimeInMillis(date);
        String day = String.valueOf(localTime.get(Calendar.DAY_OF_MONTH));
        String month = String.valueOf((localTime.get(Calendar.MONTH) + 1));
        String year = String.valueOf(localTime.get(Calendar.YEAR));

        return getDay(day) + "-" + getMonth(month) + "-" + year;
    }

    /**
     * Parses a GMT timestamp and moves it 24 elapsed hours forward, or returns null when it cannot
     * be read. Adding hours rather than a calendar day means the local clock time shifts by an
     * hour across a daylight-saving change.
     */
    private static Calendar getTomorrowCalendar(String date) {
        Calendar localTime = null;
        try {
            localTime = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (localTime == null)
            return null;
        localTime.add(Calendar.HOUR_OF_DAY, 24);
        return localTime;
    }

    /**
     * Local day after the given timestamp as dd-MM-yyyy, or an empty string when it cannot be
     * read. In a UTC+5:30 zone, "2024-03-05T18:30:00.000Z" is 6 March 00:00 locally, so the result
     * is "07-03-2024".
     */
    public static String getTomorrowDate(String date) throws ParseException {
        Calendar localTime = getTomorrowCalendar(date);
        if (localTime == null)
            return "";
        String day = String.valueOf(localTime.get(Calendar.DAY_OF_MONTH));
        String month = String.valueOf((localTime.get(Calendar.MONTH) + 1));
        String year = String.valueOf(localTime.get(Calendar.YEAR));

        return getDay(day) + "-" + getMonth(month) + "-" + year;
    }

    /**
     * Passes the local 24-hour hour (0 to 23) and minute of a GMT timestamp to
     * TimeFormatterUtility.getFormattedTime; returns an empty string when the timestamp cannot be
     * read.
     */
    public static String getLocalTime(String date) {
        Calendar localTime = null;
        try {
            localTime = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (localTime == null)
            return "";

        int hour = localTime.get(Calendar.HOUR_OF_DAY);
        int minute = localTime.get(Calendar.MINUTE);

        return TimeFormatterUtility.getFormattedTime(hour, minute);
    }

    /**
     * Left-pads a one-character number with 0, so "6" becomes "06" and "12" stays as it is;
     * getMonth applies the same rule to months.
     */
    private static String getDay(String num) {
        if (num.length() < 2)
            return "0" + num;
        return num;
    }

    private static String getMonth(String num) {
        if (num.length() < 2)
            return "0" + num;
        return num;
    }

    /**
     * Builds a relative label from the timestamp to now using the largest non-zero unit. Joda's
     * yearsBetween, monthsBetween and daysBetween return whole totals, not remainders, so 40 days
     * ago yields "1 months ago" and 20 days yields "20 days ago". Under a day the label is "N hr
     * ago", under an hour "N min ago", and under a minute always "0 min ago". An unreadable
     * timestamp gives an empty string; a future one gives negative counts, which pass the non-zero
     * tests.
     */
    public static String getAgoTime(String startDateString) throws ParseException {
        Calendar localTime = localTimeStamp(startDateString);
        if (localTime == null)
            return "";
        Calendar sTime = new GregorianCalendar();
        sTime.setTimeInMillis(System.currentTimeMillis());

        DateTime startDate = new DateTime(localTime.getTime());
        DateTime endDate = new DateTime(sTime.getTime());

        int iYears = Years.yearsBetween(startDate, endDate).getYears();
        int iMonth = Months.monthsBetween(startDate, endDate).getMonths();
        int iDays = Days.daysBetween(startDate, endDate).getDays();
        int iHours = Hours.hoursBetween(startDate, endDate).getHours() % 24;
        int iMinutes = Minutes.minutesBetween(startDate, endDate).getMinutes() % 60;
        int iSeconds = Seconds.secondsBetween(startDate, endDate).getSeconds() % 60;

        String timeAgo;
        String hoursAgo = "hr";
        String minutesAgo = "min";

        if (iYears != 0)
            timeAgo = iYears + " years ago";
        else if (iMonth != 0)
            timeAgo = iMonth + " months ago";
        else if (iDays != 0)
            timeAgo = iDays + " days ago";
        else if (iHours != 0) {
            if (iMinutes != 0) {
                timeAgo = iHours + " " + hoursAgo + " ago";
            } else {
                timeAgo = iHours + " " + hoursAgo + " ago";
            }
        } else if (iMinutes != 0) {
            if (iSeconds != 0)
                timeAgo = iMinutes + " " + minutesAgo + " ago";
            else
                timeAgo = iMinutes + " " + minutesAgo + " ago";
        } else {
            timeAgo = 0 + " " + minutesAgo + " ago";
        }
        return timeAgo;
    }

    /**
     * Describes the span from start to end with the largest non-zero unit, adding minutes after
     * hours. 2 h 5 min gives "2 hr 5 min", exactly 3 h gives "3 hr", 47 s gives "47 sec", and 3
     * days 4 hours gives just "3 days". Returns an empty string if either timestamp cannot be
     * read.
     */
    public static String getStayDurationTime(String startDateString, String endDateString) throws ParseException {
        Calendar lTime = localTimeStamp(startDateString);
        Calendar eTime = localTimeStamp(endDateString);
        if (lTime == null)
            return "";
        if (eTime == null)
            return "";
        DateTime startDate = new DateTime(lTime.getTime());
        DateTime endDate = new DateTime(eTime.getTime());
        int iYears = Years.yearsBetween(startDate, endDate).getYears();
        int iMonth = Months.monthsBetween(startDate, endDate).getMonths();
        int iDays = Days.daysBetween(startDate, endDate).getDays();
        int iHours = Hours.hoursBetween(startDate, endDate).getHours() % 24;
        int iMinutes = Minutes.minutesBetween(startDate, endDate).getMinutes() % 60;
        int iSeconds = Seconds.secondsBetween(startDate, endDate).getSeconds() % 60;

        String timeAgo;
        String hoursAgo = "hr";
        String minutesAgo = "min";
        String secondsAgo = "sec";

        if (iYears != 0)
            timeAgo = iYears + " years";
        else if (iMonth != 0)
            timeAgo = iMonth + " months";
        else if (iDays != 0)
            timeAgo = iDays + " days";
        else if (iHours != 0) {
            if (iMinutes != 0)
                timeAgo = iHours + " " + hoursAgo + " " + iMinutes + " " + minutesAgo + "";
            else
                timeAgo = iHours + " " + hoursAgo + "";
        } else if (iMinutes != 0) {
            if (iSeconds != 0)
                timeAgo = iMinutes + " " + minutesAgo + "";
            else
                timeAgo = iMinutes + " " + minutesAgo + "";
        } else
            timeAgo = iSeconds + " " + secondsAgo + "";
        return timeAgo;
    }

    /**
     * Milliseconds from now until the timestamp; 0 covers both a timestamp already past and one
     * that cannot be read.
     */
    public static long getTimeLeft(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            return 0;
        long currentTime = System.currentTimeMillis();
        long futureTime = calendar.getTimeInMillis();
        if (futureTime > currentTime)
            return (futureTime - currentTime);
        else {
            return 0;
        }
    }

    /**
     * Reports the current instant minus ten seconds, not the exact current time, as GMT ISO text.
     */
    public static String getCurrentDateInIsoFormat() {
        return getCurrentDate(true);
    }

    /**
     * Formats the clock reading in GMT, optionally backdated by 10000 ms. At 10:15:30.500 UTC with
     * the flag set, the result is "...T10:15:20.500Z".
     */
    private static String getCurrentDate(boolean tenSecondsEarlier) {
        Date currentDateTime;
        if (tenSecondsEarlier)
            currentDateTime = new Date(System.currentTimeMillis() - 10000);
        else
            currentDateTime = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(currentDateTime);
    }

    /**
     * Unlike the other ISO helpers, this one writes in the device zone with a numeric offset
     * instead of a literal Z, as in "2024-03-06T15:45:30.123+0530". The SS field still prints
     * every millisecond digit, padded to at least two.
     */
    public static String getCurrentDateTime() {
        Date currentDateTime = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSZ", Locale.US);
        return simpleDateFormat.format(currentDateTime);
    }

    /**
     * Epoch milliseconds to GMT ISO text; toDateMillis reads this output back to the same value.
     */
    public static String getIsoDate(long dateTimeInMillis) {
        Date currentDateTime = new Date(dateTimeInMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(currentDateTime);
    }

    /**
     * Moves now by day calendar days in the device zone, going back for a negative value, and
     * writes that instant as GMT ISO text. Adding DATE keeps the local clock time across a
     * daylight-saving change, so the elapsed gap can differ from day × 24 hours.
     */
    public static String getdateInIsoFormat(int day) {
        long date = System.currentTimeMillis();
        Calendar localTime = new GregorianCalendar();
        localTime.setTimeInMillis(date);
        localTime.add(Calendar.DATE, day);

        Date currentDateTime = localTime.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(currentDateTime);
    }

    /**
     * Fixed-offset form of getdateInIsoFormat: five local calendar days before now, as GMT ISO
     * text.
     */
    public static String get5DaysBeforeDate() {
        long date = System.currentTimeMillis();
        Calendar localTime = new GregorianCalendar();
        localTime.setTimeInMillis(date);
        localTime.add(Calendar.DATE, -5);

        Date currentDateTime = localTime.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(currentDateTime);
    }

    /**
     * Ten local calendar days before now, as GMT ISO text.
     */
    public static String get10DaysBeforeDate() {
        long date = System.currentTimeMillis();
        Calendar localTime = new GregorianCalendar();
        localTime.setTimeInMillis(date);
        localTime.add(Calendar.DATE, -10);

        Date currentDateTime = localTime.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(currentDateTime);
    }

    /**
     * Two local calendar days before now, as GMT ISO text.
     */
    public static String get2DaysBeforeDate() {
        long date = System.currentTimeMillis();
        Calendar localTime = new GregorianCalendar();
        localTime.setTimeInMillis(date);
        localTime.add(Calendar.DATE, -2);

        Date currentDateTime = localTime.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(currentDateTime);
    }

    /**
     * Same as the fixed-offset variants with a caller-given count; a negative x_days moves forward
     * instead.
     */
    public static String getXDaysBeforeDate(int x_days) {
        long date = System.currentTimeMillis();
        Calendar localTime = new GregorianCalendar();
        localTime.setTimeInMillis(date);
        localTime.add(Calendar.DATE, -x_days);

        Date currentDateTime = localTime.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(currentDateTime);
    }

    /**
     * Current hour from 0 to 23 in the device zone.
     */
    public static int getCurrentHourOfDay() {
        Calendar localTime = new GregorianCalendar();
        localTime.setTimeInMillis(System.currentTimeMillis());
        return localTime.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Epoch milliseconds of a GMT timestamp, with or without milliseconds. Unreadable input gives
     * 0, the same value as the epoch itself.
     */
    public static long getMillis(String date) {
        long d = 0L;
        try {
            Calendar localTime = localTimeStamp(date);
            if (localTime != null)
                d = localTime.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Returns the local midnight that starts the calendar day of the timestamp, or null when it
     * cannot be read. In a UTC+5:30 zone, 2024-03-05T18:30:00Z gives 6 March 00:00 local. All four
     * time fields are cleared so that two timestamps on the same local day give equal Date values.
     */
    public static Date getDateObj(String date) {
        Date d = null;
        try {
            Calendar localTime = localTimeStamp(date);
            if (localTime == null)
                return null;
            localTime.set(Calendar.HOUR_OF_DAY, 0);
            localTime.set(Calendar.MINUTE, 0);
            localTime.set(Calendar.SECOND, 0);
            localTime.set(Calendar.MILLISECOND, 0);
            d = localTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Same output as getIsoDate; passing the value through the calendar does not change the
     * instant.
     */
    public static String millisToGmtDate(long date) {
        Calendar localTime = new GregorianCalendar();
        localTime.setTimeInMillis(date);
        Date currentDateTime = localTime.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(currentDateTime);
    }

    /**
     * Treats an event whose data has isLeave equal to 1 as never expired. Otherwise the pass
     * counts as expired when its end date cannot be read or lies before now. The end is compared
     * as an instant, so the device zone does not affect the result.
     */
    public static boolean isPassExpired(Sync_RqProcessResponseModel.AppEventBean event) {
        if (1 == event.getData().getIsLeave()) { // Leave Request
            return false;
        }
        boolean expired = false;
        String eventEndDateString = event.getData().getEventEndDate();
        Calendar eventEndDate = null;
        try {
            eventEndDate = localTimeStamp(eventEndDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (eventEndDate == null || eventEndDate.getTimeInMillis() < System.currentTimeMillis()) {
            return true;
        }
        return expired;
    }

    /**
     * Takes the end time from getData().getTicketData().getFromCity().getTime() when ticketPass is
     * true, else from the event end date. Reports true when that time is unreadable or already
     * past.
     */
    public static boolean isExpired(Sync_RqProcessResponseModel.AppEventBean event, boolean ticketPass) {
        String eventEndString;
        if (ticketPass)
            eventEndString = event.getData().getTicketData().getFromCity().getTime();
        else
            eventEndString = event.getData().getEventEndDate();
        boolean expired = false;
        Calendar eventEndDate = null;
        try {
            eventEndDate = localTimeStamp(eventEndString);
            if (eventEndDate == null)
                return true;
            if (eventEndDate.getTimeInMillis() < System.currentTimeMillis()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return expired;
    }

    /**
     * Returns milliseconds, not days, exactly like getTimeLeft: the gap to a future timestamp, or
     * 0 for a past or unreadable one.
     */
    public static long getDaysLeft(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            return 0;
        long futureTime = calendar.getTimeInMillis(), currentTime = System.currentTimeMillis();
        if (futureTime > currentTime)
            return (futureTime - currentTime);
        else
            return 0;
    }

    /**
     * Adds hours to the event end before comparing it with now. An end of 10:00 with hours 2
     * counts as expired only after 12:00, and a negative value shortens the wait. An unreadable
     * end counts as expired.
     */
    public static boolean isEventExpired(Sync_RqProcessResponseModel.AppEventBean eventData, int hours) {
        String eventEndString = eventData.getData().getEventEndDate();
        Calendar eventEndDate = null;
        try {
            eventEndDate = localTimeStamp(eventEndString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (eventEndDate == null)
            return true;

        if (hours != 0)
            eventEndDate.add(Calendar.HOUR_OF_DAY, hours);

        if (eventEndDate.getTimeInMillis() < System.currentTimeMillis())
            return true;
        return false;
    }

    /**
     * Combines a dd-MM-yyyy day with an "HH:mm" time into GMT ISO text, reading the hour from
     * characters 0–1 and the minute from 3–4. In a UTC+5:30 zone, ("06-03-2024", "09:45") gives
     * "2024-03-06T04:15:00.000Z". An unreadable day returns an empty string. A time shorter than
     * five characters or containing non-digits throws, because those lines are outside the try.
     */
    public static String getStartEndTimestamp(String date, String time) {
        DateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date startDate = null;
        try {
            startDate = dateTimeFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startDate == null)
            return "";

        int hour = Integer.valueOf(time.substring(0, 2));
        int min = Integer.valueOf(time.substring(3, 5));

        Calendar gmt = new GregorianCalendar();
        gmt.setTime(startDate);
        gmt.add(Calendar.HOUR_OF_DAY, hour);
        gmt.add(Calendar.MINUTE, min);

        DateFormat dateTimeFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateTimeFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateTimeFormat1.format(gmt.getTime());
    }

    /**
     * Local midnight of a dd-MM-yyyy day as GMT ISO text. In a UTC+5:30 zone, "06-03-2024" gives
     * "2024-03-05T18:30:00.000Z"; an unreadable day gives an empty string.
     */
    public static String getStartEndTimestampForCOVID19(String date) {
        DateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date startDate = null;
        try {
            startDate = dateTimeFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startDate == null)
            return "";

        Calendar gmt = new GregorianCalendar();
        gmt.setTime(startDate);
        DateFormat dateTimeFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateTimeFormat1.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateTimeFormat1.format(gmt.getTime());
    }

    /**
     * Local dd-MM-yyyy day of a GMT timestamp, the same text getLocalDate produces.
     */
    public static String getPassTypeDate(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * The first parse only decides between an empty string and the getLocalTime result, which
     * parses the same text again.
     */
    public static String getPassTypeTime(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            return "";
        return getLocalTime(date);
    }

    /**
     * Current epoch milliseconds plus 24 elapsed hours.
     */
    public static long getTomorrowTimeInmillis() {
        Calendar c3 = new GregorianCalendar();
        c3.setTimeInMillis(System.currentTimeMillis());
        c3.add(Calendar.HOUR_OF_DAY, 24);
        return c3.getTimeInMillis();
    }

    /**
     * Converts a date entered as dd-MM-yyyy, or as dd/MM/yyyy when the first form fails, into ISO
     * text. No zone is set, so local midnight is written with its local digits and a literal Z:
     * "06-03-2024" gives "2024-03-06T00:00:00.000Z". Input that fits neither form comes back
     * unchanged.
     */
    private static String parseDob(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date dateFormatted = null;
        try {
            dateFormatted = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            try {
                dateFormatted = inputFormat.parse(date);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        if (dateFormatted == null)
            return date;
        return simpleDateFormat.format(dateFormatted);
    }

    /**
     * Takes epoch milliseconds as a decimal string and checks whether they fall on today's local
     * calendar day. Text that is not a number throws NumberFormatException to the caller.
     */
    public static boolean isToday(String date) {
        long millis = Long.valueOf(date);
        Calendar c1 = new GregorianCalendar();
        c1.setTimeInMillis(millis);
        Calendar c2 = new GregorianCalendar();
        c2.setTimeInMillis(System.currentTimeMillis());

        if (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * True when a GMT timestamp falls in the current local year; unreadable input gives false. The
     * year is read after conversion to the device zone, so 2024-12-31T20:00:00Z counts as 2025 in
     * a UTC+5:30 zone.
     */
    public static boolean isHolidayOfCurrentYear(String date) {
        Calendar c1 = null;
        try {
            c1 = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c2 = new GregorianCalendar();
        c2.setTimeInMillis(System.currentTimeMillis());

        if (c1 == null)
            return false;
        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * Local date of a GMT timestamp with US weekday and month abbreviations, for example "Wed, Mar
     * 6, 2024".
     */
    public static String getTicketDate(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Same as getTicketDate with the local 24-hour time placed before the year, for example "Wed,
     * Mar 6 14:05:00, 2024".
     */
    public static String getTicketDateWithTime(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, MMM d HH:mm:ss, yyyy", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Local "MMM d yyyy, HH:mm " text. The pattern ends in a space, so the result does too, as in
     * "Mar 6 2024, 14:05 ".
     */
    public static String getDateWithTime(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d yyyy, HH:mm ", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Local wall-clock time in ISO shape without any zone suffix. In UTC+5:30,
     * 2024-03-05T18:30:00.000Z gives "2024-03-06T00:00:00.000".
     */
    public static String getDateWithTimeV2(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Short local day and month, such as "6 Mar".
     */
    public static String getHalfDayDate(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Gives the same text as getLocalDateForCalender.
     */
    public static String getDateWithoutDay(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Compares the local calendar day of the timestamp with today's through their formatted "MMM
     * d, yyyy" texts, so the time of day plays no part. Unreadable input gives false.
     */
    public static boolean isDateEqualToTodayDate(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar2 = new GregorianCalendar();
        calendar2.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        if (calendar == null)
            return false;
        if(simpleDateFormat.format(calendar.getTime()).equals(simpleDateFormat.format(calendar2.getTime())))
            return true;
        else
            return false;
    }

    /**
     * Full US English weekday name of the local day, such as "Wednesday".
     */
    public static String getDayWithoutDate(String date) {
        Calendar calendar = null;
        try {
            calendar = localTimeStamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (calendar == null)
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Local date of an epoch millisecond value, followed by three spaces and the local time as
     * TimeFormatterUtility.getFormattedTime renders it.
     */
    public static String getTicketDate(long date) {
        Calendar localTime = new GregorianCalendar();
        localTime.setTimeInMillis(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);
        int hour = localTime.get(Calendar.HOUR_OF_DAY);
        int minute = localTime.get(Calendar.MINUTE);
        return simpleDateFormat.format(localTime.getTime()) + "   " + TimeFormatterUtility.getFormattedTime(hour, minute);
    }

    /**
     * Today's local date as short text, such as "Mar 6".
     */
    public static String getTodayDate() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d", Locale.US);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Local calendar date seven days ago as display text, giving "Feb 28" on 6 March 2024. Unlike
     * get7DaysBeforeDateForSync, it holds no time or year.
     */
    public static String get7DaysBeforeDate() {
        long date = System.currentTimeMillis();
        Calendar localTime = new GregorianCalendar();
        localTime.setTimeInMillis(date);
        localTime.add(Calendar.DATE, -7);

        Date currentDateTime = localTime.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d", Locale.US);

        return simpleDateFormat.format(currentDateTime);
    }

    /**
     * Adds numOfDays local calendar days to a GMT timestamp and writes the result in GMT ISO form;
     * returns null when the timestamp cannot be read. Adding DATE keeps the local clock time, so
     * across a daylight-saving change the GMT digits also move by an hour.
     */
    public static String addNoOfDaysInDate(int numOfDays, String date) {
        String newDate = null;
        try {
            Calendar calendar = localTimeStamp(date);
            if (calendar == null)
                return null;
            calendar.add(Calendar.DATE, numOfDays);
            Date currentDateTime = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            newDate = simpleDateFormat.format(currentDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Parse and format both use the device zone with a literal Z, so away from a daylight-saving
     * change the text moves by exactly numOfMinutes. "2024-03-06T23:50:00.000Z" with 20 gives
     * "2024-03-07T00:10:00.000Z". A timestamp without milliseconds does not parse in this method.
     */
    public static String addMinutesInDate(int numOfMinutes, String date) {
        String newDate = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            Date dateObj = simpleDateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateObj);
            // Returns null if date does not parse.
            calendar.add(Calendar.MINUTE, numOfMinutes);

            newDate = simpleDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Turns a date in any of four shapes, tried in order, into dd-MM-yyyy: ISO with milliseconds,
     * ISO without, dd-MM-yyyy, then dd/MM/yyyy. The ISO forms are read with no zone set, so their
     * digits are kept as they stand. "2024-03-05T18:30:00.000Z" therefore gives "05-03-2024"
     * regardless of the device zone, unlike getLocalDate. Text matching none of the shapes comes
     * back unchanged.
     */
    private static String formatDob(String date) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        Date dateFormatted = null;
        try {
            dateFormatted = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                dateFormatted = inputFormat.parse(date);
            } catch (ParseException pe) {
                pe.printStackTrace();
                try {
                    inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    dateFormatted = inputFormat.parse(date);
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    SimpleDateFormat inputFormat1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    try {
                        dateFormatted = inputFormat1.parse(date);
                    } catch (ParseException ei) {
                        ei.printStackTrace();
                    }
                }
            }
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        if (dateFormatted == null)
            return date;
        return simpleDateFormat.format(dateFormatted);
    }

    /**
     * Null becomes an empty string and an empty string is returned as it is; any other text goes
     * through formatDob.
     */
    public static String getDisplayDate(String date) {
        if (date == null)
            return "";
        if (date.matches(""))
            return date;
        return formatDob(date);
    }

    /**
     * Same guards as getDisplayDate, but a dd-MM-yyyy or dd/MM/yyyy entry is converted into ISO
     * text through parseDob.
     */
    public static String getRequestTypeDate(String date) {
        if (date == null)
            return "";
        if (date.matches(""))
            return date;
        return parseDob(date);
    }

    /**
     * Seven local calendar days before now as GMT ISO text, the machine-readable counterpart of
     * get7DaysBeforeDate.
     */
    public static String get7DaysBeforeDateForSync() {
        long date = System.currentTimeMillis();
        Calendar localTime = new GregorianCalendar();
        localTime.setTimeInMillis(date);
        localTime.add(Calendar.DATE, -7);

        Date currentDateTime = localTime.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(currentDateTime);
    }

    /**
     * Both arguments are epoch milliseconds given as decimal strings. Formatting and reparsing
     * them with one pattern and zone normally gives back the same instants, so the result is (end
     * − start) / 1000 truncated: "1000" and "62500" give 61. Any exception, such as non-numeric
     * text, gives 0, and a start after the end gives a negative count.
     */
    public static long getEmpLocationDuration(String startDate, String endDate) {
        long seconds = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            String sDate = simpleDateFormat.format(new Date(Long.parseLong(startDate)));
            String eDate = simpleDateFormat.format(new Date(Long.parseLong(endDate)));
            Date date1 = simpleDateFormat.parse(sDate);
            Date date2 = simpleDateFormat.parse(eDate);
            long difference = date2.getTime() - date1.getTime();
            seconds = TimeUnit.MILLISECONDS.toSeconds(difference);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * Gives a readable span between two epoch-millisecond strings, keeping only the units from the
     * largest non-zero one down to minutes. 90061 s → 1501 min → 25 h → 1 day gives "1 day 1 hr 1
     * min"; 125 s gives "2 min"; 59 s gives "59 sec". Any exception gives an empty string.
     */
    public static String diffTime(String startDate, String endDate, Context context) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            String sDate = simpleDateFormat.format(new Date(Long.parseLong(startDate)));
            String eDate = simpleDateFormat.format(new Date(Long.parseLong(endDate)));
            Date date1 = simpleDateFormat.parse(sDate);
            Date date2 = simpleDateFormat.parse(eDate);
            long seconds = (date2.getTime() - date1.getTime()) / 1000;

            // A start after the end clears the three stored location-tracking keys before
            // returning an empty string, so a reversed pair also resets that stored state.
            if (seconds < 0) {
                PreferenceUtility.removeKey(context, "LAST_LOCATION_TRACK_LATITUDE");
                PreferenceUtility.removeKey(context, "FIRST_LOCATION_TRACK");
                PreferenceUtility.removeKey(context, "LAST_LOCATION_TRACK");
                return "";
            }
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            if (days > 0) {
                return days + " day " + hours % 24 + " hr " + minutes % 60 + " min";
            } else if (hours > 0) {
                return hours % 24 + " hr " + minutes % 60 + " min";
            } else if (minutes > 0) {
                return minutes % 60 + " min";
            } else {
                return seconds + " sec";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same breakdown as diffTime for a plain second count: 3725 gives "1 hr 2 min" with the 5 s
     * dropped, and 45 gives "45 sec". A negative count falls to the last branch, so -90 gives "-90
     * sec".
     */
    public static String getDurationFromSeconds(int difference) {
        try {
            long minutes = difference / 60;
            long hours = minutes / 60;
            long days = hours / 24;

            if (days > 0) {
                return days + " day " + hours % 24 + " hr " + minutes % 60 + " min";
            } else if (hours > 0) {
                return hours % 24 + " hr " + minutes % 60 + " min";
            } else if (minutes > 0) {
                return minutes % 60 + " min";
            } else {
                return difference + " sec";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True only when the start lies strictly after the end; equal times and unreadable input give
     * false. Both strings are read in the same zone, so the result follows the order of their
     * written values.
     */
    public static boolean compareDateForHomePasses(String startTimeString, String endTimeString) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            Date startTime = simpleDateFormat.parse(startTimeString);
            Date endTime = simpleDateFormat.parse(endTimeString);
            if (startTime.getTime() > endTime.getTime()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses all seven arguments as ISO text with milliseconds. eTime is only parsed, so an
     * unreadable eTime still turns the result into false through the catch. The result is true
     * when s_Date is at or after e_Date. Otherwise, when currentTime1 is at or after wDays, it is
     * false if currentTime12 is after sTime and sTime is before currentTime1, and true in every
     * other case. When currentTime1 is before wDays the result is false.
     */
    public static boolean compareDateForResources(String s_Date, String e_Date, String wDays, String sTime, String eTime, String currentTime1, String currentTime12) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

            Date currentDate = simpleDateFormat.parse(e_Date);
            Date startDate = simpleDateFormat.parse(s_Date);
            Date wDaysTime = simpleDateFormat.parse(wDays);

            Date startTime = simpleDateFormat.parse(sTime);
            Date currentTime = simpleDateFormat.parse(currentTime1);

            simpleDateFormat.parse(eTime);
            Date currentDateTime = simpleDateFormat.parse(currentTime12);

            if (startDate.getTime() >= currentDate.getTime()) {
                return true;
            } else if (currentTime.getTime() >= wDaysTime.getTime()) {
                if (currentDateTime.getTime() > startTime.getTime()) {

                    if (startTime.getTime() < currentTime.getTime()) {
                        return false;
                    }
                    if (startTime.getTime() > currentDateTime.getTime()) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Formatting the clock and reading it back in GMT at millisecond precision yields the current
     * instant. So this is true only when the GMT timestamp lies strictly in the future; unreadable
     * input gives false.
     */
    public static boolean compareCurrentDateForHomePasses(String startTimeString) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date startTime = simpleDateFormat.parse(startTimeString);
            String currentDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            Date endTime = simpleDateFormat.parse(currentDate);

            if (startTime.getTime() > endTime.getTime()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts a 12-hour "hh:mm a" time to 24-hour "HH:mm": "02:30 PM" gives "14:30" and "12:15
     * AM" gives "00:15". Text that does not parse gives an empty string.
     */
    public static String get24HourFormat(String str) {
        SimpleDateFormat written = new SimpleDateFormat("HH:mm", Locale.US);
        SimpleDateFormat input = new SimpleDateFormat("hh:mm a", Locale.US);
        Date temp;
        try {
            temp = input.parse(str);
            return written.format(temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same window test as isTimeBetweenTwoTimeSelectDate, but the start is always inclusive: for
     * 09:00 to 17:00, 09:00 gives true and 17:00 gives false. A window whose end sorts before its
     * start as text is treated as crossing midnight.
     */
    public static boolean isTimeBetweenTwoTime(String initialTime, String finalTime, String currentTime) {
        try {
            Date inTime = new SimpleDateFormat("HH:mm", Locale.US).parse(initialTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(inTime);

            Date checkTime = new SimpleDateFormat("HH:mm", Locale.US).parse(currentTime);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(checkTime);

            Date finTime = new SimpleDateFormat("HH:mm", Locale.US).parse(finalTime);
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(finTime);

            if (finalTime.compareTo(initialTime) < 0) {
                calendar3.add(Calendar.DATE, 1);
                if (calendar2.before(calendar))
                    calendar2.add(Calendar.DATE, 1);
            }

            java.util.Date actualTime = calendar2.getTime();
            if ((actualTime.after(calendar.getTime()) || actualTime.compareTo(calendar.getTime()) == 0) && actualTime.before(calendar3.getTime())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads the LastLocUpdate preference in the "MMM dd,yyyy hh:mm:ss aa" shape and compares it
     * with now; a missing or empty key gives false. Writing the clock in that shape and reading it
     * back drops its milliseconds, so both sides have second precision. An unreadable stored value
     * leaves historyDateObj null, and the outer catch turns that into false.
     */
    public static boolean timeValidationForLocation(Context context) {
        try {
            boolean isKeyAvailable = PreferenceUtility.checkKey(context, "LastLocUpdate");
            String historyTime;
            if (isKeyAvailable) {
                historyTime = PreferenceUtility.getValue(context, "LastLocUpdate");
                if (historyTime.equals(""))
                    return false;
            } else {
                return false;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss aa", Locale.US);
            String curTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            Date historyDateObj = null;
            Date curDateObj = null;
            try {
                historyDateObj = simpleDateFormat.parse(historyTime);
                curDateObj = simpleDateFormat.parse(curTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long difference = curDateObj.getTime() - historyDateObj.getTime();
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Only the part below one day is kept, so a gap of one day and one minute counts as 1
            // minute. A gap of 1 h 30 s gives 60 and fails the test, while a stored time after now
            // gives a negative total, which passes.
            difference = difference % daysInMilli;

            long elapsedHours = difference / hoursInMilli;
            difference = difference % hoursInMilli;

            long elapsedMinutes = difference / minutesInMilli;

            // Less than 2 minutes since the last location update
            if (elapsedMinutes + elapsedHours * 60 < 2) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores only the local clock time of the last successful access, with no date, under
     * LAST_ACCESS_SUCCESS; lastAccessTimeValidation reads it back in the same shape.
     */
    public static void saveLastAccessDate(Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
        String currentDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        PreferenceUtility.putKeyValue(context, "LAST_ACCESS_SUCCESS", currentDate);
    }

    /**
     * Time-only storage for the last beacon sighting, in the same shape that
     * lastBeaconTimeValidation reads back.
     */
    public static void saveLastBeaconFoundTime(Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
        String curTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        PreferenceUtility.putKeyValue(context, "LAST_BEACON_FOUND_TIME", curTime);
    }

    /**
     * Both the stored and the current time parse as times on one fixed day, so only clock time is
     * compared, and the gap is truncated to whole minutes before the ±3 check. Stored 10:00:30 AM
     * and now 10:04:20 AM give 3 min 50 s, hence 3, which passes. Stored 11:59:00 PM and now
     * 12:01:00 AM give about minus 23 h 58 min, a total of -1438, which fails.
     */
    public static boolean lastAccessTimeValidation(Context context) {
        try {
            boolean isKeyAvailable = PreferenceUtility.checkKey(context, "LAST_ACCESS_SUCCESS");
            String historyTime;
            if (isKeyAvailable) {
                historyTime = PreferenceUtility.getValue(context, "LAST_ACCESS_SUCCESS");
                if (historyTime.equals(""))
                    return false;
            } else {
                return false;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
            String curTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            Date historyDateObj = null;
            Date curDateObj = null;
            try {
                historyDateObj = simpleDateFormat.parse(historyTime);
                curDateObj = simpleDateFormat.parse(curTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long difference = curDateObj.getTime() - historyDateObj.getTime();
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            difference = difference % daysInMilli;

            long elapsedHours = difference / hoursInMilli;
            difference = difference % hoursInMilli;

            long elapsedMinutes = difference / minutesInMilli;

            long totalMinutes = elapsedMinutes + elapsedHours * 60;
            // Within 3 minutes of the last successful access
            if (totalMinutes <= 3 && totalMinutes >= -3) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares clock times on one fixed day, like lastAccessTimeValidation. The result is true
     * only for 1 to 9 whole seconds since the stored sighting. The same second gives 0 and a
     * stored time after now gives a negative count, and both yield false.
     */
    public static boolean lastBeaconTimeValidation(Context context) {
        try {
            boolean isKeyAvailable = PreferenceUtility.checkKey(context, "LAST_BEACON_FOUND_TIME");
            String historyTime;
            if (isKeyAvailable) {
                historyTime = PreferenceUtility.getValue(context, "LAST_BEACON_FOUND_TIME");
                if (historyTime.equals(""))
                    return false;
            } else {
                return false;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.US);
            String curTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            Date historyDateObj = null;
            Date curDateObj = null;
            try {
                historyDateObj = simpleDateFormat.parse(historyTime);
                curDateObj = simpleDateFormat.parse(curTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long difference = curDateObj.getTime() - historyDateObj.getTime();
            long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(difference);

            if (elapsedSeconds > 0 && elapsedSeconds < 10) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the index of the holiday whose date is closest to currentDate in either direction;
     * because the test is strict, the first of several equal distances wins. Entries that do not
     * parse are skipped, and an empty list or one where no entry parses returns 0. Dates are read
     * in the device zone with a literal Z. The nearest date and index are also printed to standard
     * output.
     */
    public static int getNearestDate(List<HolidayListModel.HolidayList> dateList, Date currentDate) {
        long currentTimestamp = currentDate.getTime();
        // -1 marks that no entry has been accepted yet, so the first entry that parses is always
        // taken.
        long minDifference = -1;
        int nearestIndex = 0;
        String nearestDateString = null;

        for (int i = 0; i < dateList.size(); i++) {
            String holiTime = dateList.get(i).getData().getDate();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            try {
                Date holiDay = simpleDateFormat.parse(holiTime);
                long difference = Math.abs(holiDay.getTime() - currentTimestamp);
                if (minDifference == -1 || difference < minDifference) {
                    minDifference = difference;
                    nearestDateString = simpleDateFormat.format(holiDay);
                    nearestIndex = i;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        System.out.println("Nearest Date: " + nearestDateString);
        System.out.println("Index: " + nearestIndex);
        return nearestIndex;
    }

    /**
     * Stores, as yyyy-MM-dd, the Saturday of the week that contains today. Calendar picks that
     * week using the default locale's first day of week, so with a Monday-first week and today a
     * Sunday, the stored day lies before today.
     */
    public static void setComingSundayDate(Context context) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        String startTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
        PreferenceUtility.putKeyValue(context, "COMING_SUNDAY_DATE", startTime);
    }

    /**
     * True when today's local date, compared at day precision, is strictly after the stored
     * COMING_SUNDAY_DATE. An empty or unreadable stored value gives false.
     */
    public static boolean isCurrentTimeGraterThanSunday(Context context) {
        String comingSunDate1 = PreferenceUtility.getValue(context, "COMING_SUNDAY_DATE");
        if (comingSunDate1.equals(""))
            return false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String curTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        try {
            Date comingSunDate = simpleDateFormat.parse(comingSunDate1);
            Date currentTime = simpleDateFormat.parse(curTime);
            if (currentTime.getTime() > comingSunDate.getTime())
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts Sundays in the current month by stepping from day 1 one day at a time until the month
     * changes. March 2024 starts on a Friday, so its Sundays fall on 3, 10, 17, 24 and 31 and the
     * count is 5.
     */
    public static int noOfSundaysInCurrentMonth(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
        int requestMonth = calendar.get(Calendar.MONTH);
        int sundays = 0;
        do {
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                ++sundays;
            }
            // Adding 1 to DAY_OF_WEEK advances the date by one day, the same as adding to DATE,
            // and carries across month ends.
            calendar.add(Calendar.DAY_OF_WEEK, 1);
        } while (calendar.get(Calendar.MONTH) == requestMonth);
        return sundays;
    }

    /**
     * Stores the first day of next month as yyyy-MM-dd. The month is added before the day is set:
     * one month after 31 January 2024 clamps to 29 February, and setting the day then gives 1
     * February.
     */
    public static void setComingMonthDate(Context context) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
        String nextMonth = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
        PreferenceUtility.putKeyValue(context, "COMING_MONTH_DATE", nextMonth);
    }

    /**
     * True when today is strictly after the stored COMING_MONTH_DATE, so on that first day itself
     * the result is still false. An empty or unreadable stored value gives false.
     */
    public static boolean isCurrentTimeGraterThanMonthStart(Context context) {
        String comingMonthDate1 = PreferenceUtility.getValue(context, "COMING_MONTH_DATE");
        if (comingMonthDate1.equals(""))
            return false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String curTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        try {
            Date comingMonthDate = simpleDateFormat.parse(comingMonthDate1);
            Date currentTime = simpleDateFormat.parse(curTime);
            if (currentTime.getTime() > comingMonthDate.getTime())
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Whole days from the timestamp to now, as counted by Joda's daysBetween. A future timestamp
     * gives a negative count and an unreadable one gives 0; the other unit counts computed here do
     * not affect the result.
     */
    public static int getNoOfDays(String date) throws ParseException {
        Calendar localTime = localTimeStamp(date);
        if (localTime == null)
            return 0;
        Calendar sTime = new GregorianCalendar();
        sTime.setTimeInMillis(System.currentTimeMillis());

        DateTime startDate = new DateTime(localTime.getTime());
        DateTime endDate = new DateTime(sTime.getTime());

        int iYears = Years.yearsBetween(startDate, endDate).getYears();
        int iMonth = Months.monthsBetween(startDate, endDate).getMonths();
        int iDays = Days.daysBetween(startDate, endDate).getDays();
        int iHours = Hours.hoursBetween(startDate, endDate).getHours() % 24;
        int iMinutes = Minutes.minutesBetween(startDate, endDate).getMinutes() % 60;
        int iSeconds = Seconds.secondsBetween(startDate, endDate).getSeconds() % 60;
        return iDays;
    }

    /**
     * Days from s_Date to currentDate, both dd-MM-yyyy, computed as currentDate minus s_Date.
     * "01-03-2024" and "06-03-2024" give 5, and swapping them gives -5. Either date failing to
     * parse gives 0.
     */
    public static int getNoOfDaysV2(String s_Date, String currentDate) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String startDate = s_Date;
        String endDate = currentDate;
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = formatter.parse(startDate);
            date2 = formatter.parse(endDate);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (date1 == null || date2 == null)
            return 0;
        long difference = date2.getTime() - date1.getTime();
        // Rounding absorbs a daylight-saving hour. Two dates one day apart give 1.
        long daysBetween = Math.round(difference / (1000.0 * 60 * 60 * 24));
        return (int) daysBetween;
    }

}
