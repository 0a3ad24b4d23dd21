/*
 * Formats and compares times of day written as HH:mm, and renders hour counts and countdowns with
 * localized day, hour and minute strings. Times are parsed with SimpleDateFormat on that pattern
 * alone, so every parsed value falls on the same base date, and spans that cross midnight are
 * handled by adding DAY_MILLIS to the later end. Two methods route stored times through
 * HomeNetworkUtils, picking the conversion by whether the application has an account name.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public final class TimeUtil {

    private static final long DAY_MILLIS = 24L * 3600 * 1000;
    private static final long HOUR_MILLIS = 3600 * 1000;
    private static final long MINUTE_MILLIS = 60 * 1000;
    private static final String TAG = "b0";
    private static final int TWO_DIGIT_THRESHOLD = 10;
    private static final int HOURS_PER_DAY = 24;
    private static final String TIME_SEPARATOR = ":";
    private static final String TIME_FORMAT = "HH:mm";

    private TimeUtil() {
    }

    private static long hoursFromMillis(long providedTime) {
        // Integer division drops the remainder, so 9,900,000 ms gives 2 hours.
        return providedTime / HOUR_MILLIS;
    }

    public static String formatTime(int hours, int minutes) {
        String minutesStr;
        String hoursStr;
        StringBuilder stringBuilder = new StringBuilder();
        // Values below ten get a leading zero, so (9, 5) yields 09:05 and (14, 30) yields 14:30.
        if (hours < TWO_DIGIT_THRESHOLD) {
            hoursStr = "0" + hours;
        } else {
            hoursStr = String.valueOf(hours);
        }
        String info = stringBuilder.append(hoursStr).append(":").toString();
        if (minutes < TWO_DIGIT_THRESHOLD) {
            minutesStr = "0" + minutes;
        } else {
            minutesStr = String.valueOf(minutes);
        }
        return info + minutesStr;
    }

    public static String formatDuration(Context context, int durationHours) {
        String result;
        // From 24 hours up, the text is days plus any leftover hours: 50 gives 2 with the days
        // string, then 2 with the hours string, while exactly 24 gives 1 with the day string and
        // no hour part. Below 24 only hours are shown, in the singular for 0 and 1.
        if (durationHours >= HOURS_PER_DAY) {
            int days = durationHours / HOURS_PER_DAY;
            String resStr = new StringBuilder().append(days).append(context.getString(days <= 1 ? R.string.day : R.string.days)).toString();
            int remainingHours = durationHours % HOURS_PER_DAY;
            if (remainingHours > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                resStr = stringBuilder.append(resStr).append(remainingHours).append(context.getString(remainingHours > 1 ? R.string.hours : R.string.hour)).toString();
            }

            result = resStr;
        } else {
            result = new StringBuilder().append(durationHours).append(context.getString(durationHours > 1 ? R.string.hours : R.string.hour)).toString();
        }

        return result;
    }

    public static String formatEndTime(Context context, String endTimeStr) {
        // Splits the time left until endTimeStr into whole hours and whole minutes: at 22:30 an
        // end of 01:15 is 2 h 45 min ahead, so the format string receives "2" and "45". Seconds
        // never appear because both times carry only minute precision.
        long providedTime = getMillisUntil(endTimeStr);
        long diffHour = hoursFromMillis(providedTime);
        providedTime = providedTime % HOUR_MILLIS;
        long diffMin = minutesFromMillis(providedTime);
        return String.format(context.getString(R.string.wifi_timer_change_end_time), String.valueOf(diffHour), String.valueOf(diffMin));
    }

    public static String formatStoredTime(String time) {
        // With no account name the value goes through localToUtcTime; otherwise
        // localTimeMinusSeconds gets the time and the account.
        String account = BaseApplication.getInstance().getAccountName();
        if (TextUtils.isEmpty(account)) {
            return HomeNetworkUtils.localToUtcTime(time);
        }
        return HomeNetworkUtils.localTimeMinusSeconds(time, account);
    }

    public static String formatTimeWithFallback(String time, String defaultTime) {
        String apiTime = time;
        String account = BaseApplication.getInstance().getAccountName();
        // An empty time falls back to defaultTime; without an account the default is first run
        // through localToUtcTime, so it then passes through utcHourToLocal like a stored value.
        if (TextUtils.isEmpty(apiTime)) {
            if (TextUtils.isEmpty(account)) {
                apiTime = HomeNetworkUtils.localToUtcTime(defaultTime);
            } else {
                apiTime = defaultTime;
            }
        }
        if (TextUtils.isEmpty(account)) {
            return HomeNetworkUtils.utcHourToLocal(apiTime);
        }
        return HomeNetworkUtils.addSecondsToTime(apiTime, account);
    }

    private static boolean isBetween(Date currentDate, Date startDate, Date endDate) {
        Calendar date = Calendar.getInstance();
        date.setTime(currentDate);

        Calendar start = Calendar.getInstance();
        start.setTime(startDate);

        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        // Both bounds are exclusive, so a time exactly at start or at end counts as outside.
        return date.after(start) && date.before(end);
    }

    private static long minutesFromMillis(long remainingMillis) {
        return remainingMillis / MINUTE_MILLIS;
    }

    private static long getMillisUntil(String timeStr) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        long diff = 0;
        try {
            // Formatting and reparsing now strips the date and the seconds, which puts it on the
            // same base date as the parsed target so the two can be subtracted.
            Date currentTime = format.parse(format.format(new Date()));
            Date selectTime = format.parse(timeStr);
            if (currentTime != null && selectTime != null) {
                // A target earlier than now is taken to be tomorrow, so the result runs from 0 up
                // to just under a day; equal times give 0, and a parse failure also returns 0.
                if (selectTime.getTime() < currentTime.getTime()) {
                    selectTime.setTime(selectTime.getTime() + DAY_MILLIS);
                }
                diff = selectTime.getTime() - currentTime.getTime();
            }
        } catch (ParseException e) {
            Logger2.warn(TAG, "getDiffTime ParseException");
        }
        return diff;
    }

    public static boolean isDurationTime(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        Date currentTime = null;
        Date end = null;
        Date start = null;
        Date nowPlusDay = null;
        try {
            currentTime = format.parse(format.format(new Date()));
            start = format.parse(startTime);
            end = format.parse(endTime);
            if (end != null && start != null) {
                // An end before the start means the span crosses midnight, so the end moves to the
                // next day.
                if (end.getTime() < start.getTime()) {
                    end.setTime(end.getTime() + DAY_MILLIS);
                }
            }
            // Now is also tested one day later to catch the early-morning part of an overnight
            // span: for 22:00 to 06:00, 02:00 fails the first check because it is before 22:00 on
            // the base day, but 02:00 plus a day falls inside. A parse failure returns false.
            nowPlusDay = format.parse(format.format(new Date()));
            nowPlusDay.setTime(currentTime.getTime() + DAY_MILLIS);
        } catch (ParseException e) {
            Logger2.warn(TAG, "isDurationTime ParseException");
            return false;
        }
        return isBetween(currentTime, start, end) || isBetween(nowPlusDay, start, end);
    }

    public static boolean isSameTime(String firstTime, String secondTime) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        Date first = null;
        Date second = null;
        try {
            // Equality is on the parsed millisecond value, so the two strings only need to give
            // the same hour and minute; a parse failure gives false.
            first = format.parse(firstTime);
            second = format.parse(secondTime);
            if (second != null && first != null) {
                if (second.getTime() == first.getTime()) {
                    return true;
                }
            }
        } catch (ParseException e) {
            Logger2.warn(TAG, "isSameTime ParseException");
        }
        return false;
    }
}
