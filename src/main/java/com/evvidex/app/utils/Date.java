package com.evvidex.app.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class Date {

    private static final String DEBUG_TAG = "Date utils";

    /**
     * Day, then month, then four-digit year. Every day-based method in this class parses and
     * formats with it.
     */
    private static final String FORMAT_DAY_MONTH_YEAR = "dd/MM/yyyy";
    /**
     * Minute-resolution timestamp with no separators. Hmac appends it to the string it hashes.
     */
    private static final String FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE = "yyyyMMddHHmm";
    private static final String HOURS = "HH:mm";
    private static final String CARD_DATE = "MM/yy";
    private static final String DATE_FORMAT_DEFAULT = "%s %s %s";

    private Date() { }

    /**
     * This method get string from today's date
     * @return today's date
     */
    public static String getTodayDate() {
        Calendar cal = Calendar.getInstance();
        // A new SimpleDateFormat is made on each call because the class is not thread-safe;
        // sharing one instance would need synchronization.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DAY_MONTH_YEAR);
        return sdf.format(cal.getTime());
    }

    /**
     * This method get string from tomorrow's date
     * @return tomorrow's date
     */
    public static String getTomorrowDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DAY_MONTH_YEAR);
        // Calendar.add carries over month and year ends.
        c.add(Calendar.DATE, 1);
        return sdf.format(c.getTime());
    }

    /**
     * This method returns if date is weekend day
     * @return true is weekend day
     */
    public static boolean isWeekend(String dateToCheck) {
        boolean isWeekend = false;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DAY_MONTH_YEAR);
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. If parsing fails, the result is false and the exception is reported.
            cal.setTime(sdf.parse(dateToCheck));
            int day = cal.get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                isWeekend = true;
            }
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return isWeekend;
    }

    /**
     * This method returns if credit card date is in the future
     * @param month Month to check
     * @param year Year to check
     * @return Valid card date?
     */
    public static boolean isValidYearAndMonth(String month, String year) {
        SimpleDateFormat sdf = new SimpleDateFormat(CARD_DATE);
        try {
            java.util.Date date = sdf.parse(year + "/" + month);
            java.util.Date now = new java.util.Date();
            if (now.before(date)) {
                return true;
            }
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return false;
    }

    /**
     * This method gets the current date and time as yyyyMMddHHmm
     * @return current date and time
     */
    public static String getNowAllformat() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HOUR_MINUTE);

        return sdf.format(cal.getTime());
    }

    /**
     * Method that returns normalized current time
     * @return Normalized date
     */
    public static String getNow() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DAY_MONTH_YEAR);

        return sdf.format(cal.getTime());
    }

    /**
     * Check if a date is today
     * @param date date to check
     * @return True if date is today
     */
    public static boolean isTodayDay(String date) {
        Calendar todayDay = Calendar.getInstance();
        Calendar currentDay = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DAY_MONTH_YEAR);
        try {
            // If parsing fails, currentDay keeps the current time, so an unparsable string counts
            // as today.
            currentDay.setTime(sdf.parse(date));
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return todayDay.get(Calendar.YEAR) == currentDay.get(Calendar.YEAR) &&
                todayDay.get(Calendar.DAY_OF_YEAR) == currentDay.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Method that compares two dates and indicates if they represent the same date
     * @param date1 the first date
     * @param date2 the second date
     * @return True if it is the same date
     */
    public static boolean compareTwoDatesIfTheSame(String date1, String date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DAY_MONTH_YEAR);
        try {
            cal1.setTime(sdf.parse(date1));
            cal2.setTime(sdf.parse(date2));
            // Both dates parse to midnight, so the result is 0 only when day, month and year
            // match. Null or unparsable input is reported and gives false.
            return cal1.compareTo(cal2) == 0;
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return false;
    }

    /**
     * Method that compares two hours to indicate if the first one plus half an hour is at or after the second one
     * @param hour1 Fist hour
     * @param hour2 Second hour
     * @return True if first hour plus 30 minutes is at or after second hour
     */
    public static boolean compareIfFirstIsAftersecondHour(String hour1, String hour2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = (Calendar) cal1.clone();
        SimpleDateFormat sdf = new SimpleDateFormat(HOURS);
        try {
            java.util.Date firstDate = sdf.parse(hour1);
            cal1.set(Calendar.HOUR_OF_DAY, firstDate.getHours());
            cal1.set(Calendar.MINUTE, firstDate.getMinutes());

            java.util.Date secondDate = sdf.parse(hour2);
            cal2.set(Calendar.HOUR_OF_DAY, secondDate.getHours());
            cal2.set(Calendar.MINUTE, secondDate.getMinutes());
            // The hours are moved onto today's date, then 30 minutes are added to the first.
            // Example: "12:00" against "12:20" is true; "12:00" against "13:00" is false.
            cal1.add(Calendar.MINUTE, 30);

            return cal1.compareTo(cal2) == 0 || cal1.compareTo(cal2) == 1;
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return false;
    }

    /**
     * Splits the range into half-hour slots. A range that is not a multiple of 30 minutes gets a
     * last slot ending past the second hour: 12:00 to 12:45 gives "12:00-12:30" and "12:30-13:00".
     */
    public static String[] getHoursDifference(String hour1, String hour2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = (Calendar) cal1.clone();
        SimpleDateFormat sdf = new SimpleDateFormat(HOURS);
        try {
            java.util.Date firstDate = sdf.parse(hour1);
            cal1.set(Calendar.HOUR_OF_DAY, firstDate.getHours());
            cal1.set(Calendar.MINUTE, firstDate.getMinutes());

            java.util.Date secondDate = sdf.parse(hour2);
            cal2.set(Calendar.HOUR_OF_DAY, secondDate.getHours());
            cal2.set(Calendar.MINUTE, secondDate.getMinutes());

        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Half-hour slots "HH:mm-HH:mm" from the first hour up to the second
        List<String> list = new ArrayList<>();
        while (cal1.compareTo(cal2) == -1) {
            String hour = sdf.format(cal1.getTime());
            cal1.add(Calendar.MINUTE, 30);
            String hournext = sdf.format(cal1.getTime());
            hour = hour + "-" +hournext;
            list.add(hour);
        }


        return list.toArray(new String[list.size()]);
    }

    public static String getHourAndCompare(String hour) {
        Calendar calInit = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(HOURS);
        try {
            java.util.Date firstDate = sdf.parse(hour);
            cal1.set(Calendar.HOUR_OF_DAY, firstDate.getHours());
            cal1.set(Calendar.MINUTE, firstDate.getMinutes());

            // If that hour has passed, round the current time up to the next half hour
            if(calInit.after(cal1)){
                // Example: at 14:10 a passed hour "13:00" becomes "14:30", and at 14:40 it becomes
                // "15:00". At 23:40 the result is "00:00", because the format drops the day.
                if (calInit.get(Calendar.MINUTE) < 30) {
                    calInit.set(Calendar.MINUTE, 30);
                    calInit.set(Calendar.SECOND, 0);
                } else {
                    calInit.add(Calendar.HOUR, 1);
                    calInit.set(Calendar.MINUTE, 0);
                    calInit.set(Calendar.SECOND, 0);
                }
                hour = sdf.format(calInit.getTime());
            }
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return hour;
    }

    /**
     * hourClose is read by fixed positions as HH:mm. A short or non-numeric string is reported and
     * counts as open. Seconds are zeroed, so from the first second after the closing minute the
     * result is false.
     */
    public static boolean isRestauranOpen(String hourClose) {
        Calendar calInit = Calendar.getInstance();
        Calendar calClose = Calendar.getInstance();
        try {
            calClose.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourClose.substring(0, 2)));
            calClose.set(Calendar.MINUTE, Integer.valueOf(hourClose.substring(3, 5)));
            calClose.set(Calendar.SECOND, 0);
            if(calInit.after(calClose)){
                return false;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return true;
    }

    /**
     * Returns 0 for Sunday through 6 for Saturday. setFirstDayOfWeek does not change DAY_OF_WEEK
     * values.
     */
    public static int getTodayDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Same 0 = Sunday to 6 = Saturday numbering, for tomorrow's date.
     */
    public static int getTomorrowDayOfWeek() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Same numbering. If the date cannot be parsed, the result is today's weekday.
     */
    public static int getDayOfWeekFrom(String date) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DAY_MONTH_YEAR);
        try {
            cal.setTime(sdf.parse(date));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
